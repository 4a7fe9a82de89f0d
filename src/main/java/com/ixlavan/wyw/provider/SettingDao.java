/*
 * Reads and writes the app's single settings row, _id 1, through the content resolver at
 * WywProvider.settingUri instead of opening the database directly. WywDatabaseHelper runs the
 * static SQL strings here to create the table, seed the row and add the allow_play_float column on
 * upgrade. Each getter queries one column of row 1, closes its cursor and falls back to a fixed
 * value when the row is missing or the query throws. Each setter updates one column of row 1 and
 * reports success when at least one row changed. Errors are not rethrown; they go to EventTracker
 * with the file and line where they were caught.
 */
package com.ixlavan.wyw.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.utils.AppPaths;
import com.ixlavan.wyw.utils.BitmapUtils;

public class SettingDao {

    public final static String settingTable = "setting";
    private final static String idColumn = "_id";
    public final static String learnPhaseColumn = "learn_phase";
    public final static String recordHistoryColumn = "record_history";
    private final static String allowPlayFloatColumn = "allow_play_float";
    public final static String sdcardPathColumn = "sdcard_path";

    /**
     * Booleans are stored as INTEGER 1 or 0, and the readers treat any value above 0 as true.
     */
    private final static int flagOn = 1;
    private final static int flagOff = 0;

    /**
     * Column order here must match the positional VALUES list of insertDefaultSettingSql: _id,
     * learn_phase, record_history, allow_play_float, sdcard_path.
     */
    public static final String createSettingTableSql ="CREATE TABLE IF NOT EXISTS \"" + settingTable + "\"(" +
            " " + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " + learnPhaseColumn + " INTEGER, " +
            recordHistoryColumn + " INTEGER, " + allowPlayFloatColumn + " INTEGER, " +
            sdcardPathColumn +
            " TEXT)";

    /**
     * Run from WywDatabaseHelper.onUpgrade for databases at version 1 or 2. DEFAULT 0 leaves
     * allow_play_float off on the existing row.
     */
    public static final String addAllowPlayFloatSql = "ALTER TABLE " + settingTable + " ADD " +
            "COLUMN " + allowPlayFloatColumn + " INTEGER DEFAULT 0";

    // the single settings row always has _id 1
    public static final String insertDefaultSettingSql = "INSERT INTO \"" + settingTable + "\" VALUES" +
            " (" + 1 + ", " + flagOff + ", " + flagOff + ", " +
            flagOff + ", " + "\"" + defaultSdcardPath() + "\"" + ")";

    /**
     * Returns the stored phase of row 1, or -1 when the row is absent, the cursor is null or the
     * query throws. A freshly seeded row holds 0.
     */
    public static int getLearnPhase(Context context){
        int learnPhase = -1;
        Cursor cursor = null;
        String[] projection = {learnPhaseColumn};
        Uri settingUri = WywProvider.settingUri;

        try {
            cursor = context.getContentResolver().query(settingUri, projection, idColumn + "=1", null, null);
            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                learnPhase = cursor.getInt(cursor.getColumnIndex(learnPhaseColumn));
            }
        } catch (Exception e) {
            // Index 0 of a new Throwable's trace is this method at this line, so the report names
            // the catch site as SettingDao.java plus its line number.
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (cursor != null){
                cursor.close();
            }
        }

        return learnPhase;
    }

    /**
     * Only phases 1, 2 and 3 are written. Any other value, including 0 or -1, returns false
     * without touching the database.
     */
    public static boolean setLearnPhase(Context context, int phase){
        if (phase == 1 || phase == 2 || phase == 3){
            ContentValues contentValues = new ContentValues();
            contentValues.put(learnPhaseColumn, phase);
            Uri settingUri = WywProvider.settingUri;
            int returnValue = 0;

            try {
                returnValue = context.getContentResolver().update(settingUri, contentValues, idColumn + "=1", null);
            } catch (Exception e) {
                StackTraceElement elem = new Throwable().getStackTrace()[0];
                EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
            }

            // update returns the count of changed rows. The count stays 0 when row 1 is missing or
            // the call threw, so the method returns false.
            if (returnValue >0){
                return true;
            }
        }

        return false;
    }

    public static boolean isAllowPlayFloat(Context context){
        boolean allowPlay = false;
        // flagOff > 0 is false, so a missing row or a failed query reads as not allowed.
        boolean defaultValue = (flagOff > 0);
        Cursor cursor = null;
        String[] projection = {allowPlayFloatColumn};
        Uri settingUri = WywProvider.settingUri;

        try {
            cursor = context.getContentResolver().query(settingUri, projection, idColumn + "=1", null, null);
            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                // getColumnIndex gives -1 if the column is absent from the cursor, and getInt(-1)
                // then throws, which the catch turns into the default.
                int allowFloat = cursor.getInt(cursor.getColumnIndex(allowPlayFloatColumn));
                allowPlay = (allowFloat > 0);
            }
            else {
                allowPlay = defaultValue;
            }
        } catch (Exception e) {
            allowPlay = defaultValue;
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return allowPlay;
    }

    public static boolean setAllowPlayFloat(Context context, boolean allowPlay){
        ContentValues contentValues = new ContentValues();
        contentValues.put(allowPlayFloatColumn, (allowPlay ? flagOn : flagOff));
        Uri settingUri = WywProvider.settingUri;
        int returnValue = 0;

        try {
            returnValue = context.getContentResolver().update(settingUri, contentValues, idColumn + "=1", null);

        } catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        }

        return (returnValue > 0);
    }

    public static boolean getRecordHistory(Context context){
        boolean recordHistory = false;
        // flagOn > 0 is true, so a missing row or a failed query reads as recording on. The seeded
        // row stores 0, which reads as off.
        boolean defaultValue = (flagOn > 0);
        Cursor cursor = null;
        String[] projection = {recordHistoryColumn};
        Uri settingUri = WywProvider.settingUri;

        try {
            cursor = context.getContentResolver().query(settingUri, projection, idColumn + "=1", null, null);
            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                int record = cursor.getInt(cursor.getColumnIndex(recordHistoryColumn));
                recordHistory = (record > 0);
            }
            else {
                recordHistory = defaultValue;
            }
        } catch (Exception e) {
            recordHistory = defaultValue;
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return recordHistory;
    }

    public static boolean setRecordHistory(Context context, boolean record){

        ContentValues contentValues = new ContentValues();
        contentValues.put(recordHistoryColumn, (record ? flagOn : flagOff));
        Uri settingUri = WywProvider.settingUri;
        int returnValue = 0;

        try {
            returnValue = context.getContentResolver().update(settingUri, contentValues, idColumn + "=1", null);
        } catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        }

        return (returnValue > 0);
    }

    /**
     * Null or empty stored text is replaced by defaultSdcardPath(), so callers receive the default
     * path instead of nothing.
     */
    public static String getSdcardPath(Context context){
        String sdcardPath = "";
        Cursor cursor = null;
        String[] projection = {sdcardPathColumn};
        Uri settingUriLocal = WywProvider.settingUri;

        try {
            cursor = context.getContentResolver().query(settingUriLocal, projection, idColumn + "=1", null, null);

            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                sdcardPath = cursor.getString(cursor.getColumnIndex(sdcardPathColumn));
            }
        } catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        if (TextUtils.isEmpty(sdcardPath)){
            sdcardPath = defaultSdcardPath();
        }

        return sdcardPath;
    }

    public static boolean setSdcardPath(Context context, String sdcardPath){
        // Rejects null or empty paths with false before any database access.
        if (TextUtils.isEmpty(sdcardPath)){
            return false;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(sdcardPathColumn, sdcardPath);
        Uri settingUriLocal = WywProvider.settingUri;
        int returnValue = 0;

        try {
            returnValue = context.getContentResolver().update(settingUriLocal, contentValues, idColumn + "=1", null);
        } catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        }

        return (returnValue > 0);
    }

    /**
     * Uses the app-specific external files directory when BitmapUtils reports it usable, otherwise
     * the root of shared external storage. It is also evaluated once during class initialization
     * to build insertDefaultSettingSql.
     */
    private static String defaultSdcardPath() {
        String wywPath;

        if (BitmapUtils.isAppExternalDirUsable()) {
            // getExternalFilesDir(null) yields the top of this app's own external directory, not a
            // typed subfolder.
            wywPath = AppPaths.appContext.getExternalFilesDir(null).getAbsolutePath();
        } else {
            wywPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return wywPath;
    }
}
