package com.ixlavan.wyw.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixlavan.wyw.utils.DebugGuard;

public class WywProvider extends ContentProvider {

    /**
     * Being static and volatile lets every provider instance in the process share one helper,
     * which onCreate creates only while the field is still null.
     */
    private static volatile WywDatabaseHelper dbHelper;

    private static final String authority = "com.ixlavan.wyw";

    private static final Uri baseUri = Uri.parse("content://" + authority + "/");
    public static final Uri settingUri = Uri.parse(baseUri.toString() + SettingDao.settingTable);
    public static final Uri downloadUri = Uri.parse(baseUri.toString() + "download");

    /**
     * These are the match codes uriMatcher returns; any other path yields UriMatcher.NO_MATCH.
     */
    private static final int settingCode = 0x1;
    private static final int downloadCode = 0x2;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI(authority, SettingDao.settingTable, settingCode);
        uriMatcher.addURI(authority, "download", downloadCode);
    }

    @Override
    public boolean onCreate() {

        // The null check keeps a helper made by an earlier provider instance. Creating the helper
        // does not open the database here.
        if (dbHelper == null){
            dbHelper = new WywDatabaseHelper(getContext(), WywDatabaseHelper.DATABASE_NAME, WywDatabaseHelper.DATABASE_VERSION);
        }

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        if (uri == null){
            return null;
        }

        int match = uriMatcher.match(uri);
        String table = null;

        switch (match){
            case settingCode:
                table = SettingDao.settingTable;
                break;
            case downloadCode:
                table = "download";
                break;
            default:
                // An unmatched URI leaves table null after DebugGuard runs, which makes the method
                // return null below.
                DebugGuard.crashIfDebuggable(match);
        }

        if (TextUtils.isEmpty(table)){
            return null;
        }

        return dbHelper.queryTable(table, projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        if (uri == null){
            return null;
        }

        Uri returnValue = null;
        int match = uriMatcher.match(uri);
        String table = null;

        switch (match){
            case settingCode:
                table = SettingDao.settingTable;
                break;
            case downloadCode:
                table = "download";
                break;
            default:
                DebugGuard.crashIfDebuggable(match);
        }

        if (TextUtils.isEmpty(table)){
            return null;
        }

        long id = dbHelper.insertRow(table, initialValues);
        if (id > 0){
            returnValue = ContentUris.withAppendedId(uri, id);
        }

        // Observers are notified even when the insert failed.
        getContext().getContentResolver().notifyChange(uri, null);
        return returnValue;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uri == null){
            return 0;
        }

        int returnValue = 0;
        int match = uriMatcher.match(uri);
        String table = null;

        switch (match){
            case settingCode:
                table = SettingDao.settingTable;
                break;
            case downloadCode:
                table = "download";
                break;
            default:
                DebugGuard.crashIfDebuggable(match);
        }

        if (TextUtils.isEmpty(table)){
            return 0;
        }

        // Selection and arguments pass straight to SQLiteDatabase.delete, and the count is 0 on
        // failure.
        returnValue = dbHelper.deleteRows(table, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);

        return returnValue;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (uri == null){
            return 0;
        }

        int returnValue = 0;
        int match = uriMatcher.match(uri);
        String table = null;

        switch (match){
            case settingCode:
                table = SettingDao.settingTable;
                break;
            case downloadCode:
                table = "download";
                break;
            default:
                DebugGuard.crashIfDebuggable(match);
        }

        if (TextUtils.isEmpty(table)){
            return 0;
        }

        // SettingDao setters arrive here with the selection _id=1, so the count is 1 when that row
        // exists.
        returnValue = dbHelper.updateRows(table, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);

        return returnValue;
    }
}
