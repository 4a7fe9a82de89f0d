/*
 * Owns the SQLite file Wyw.db at schema version 3 and wraps its insert, replace, update, delete
 * and query calls for WywProvider. onCreate builds the setting table from SettingDao's SQL, seeds
 * row 1 and creates the download table. onUpgrade brings older versions forward step by step,
 * while a downgrade deletes the database file. The write helpers open the writable database on
 * each call, catch exceptions, report them to EventTracker and return 0 instead of throwing.
 * Queries share one SQLiteQueryBuilder whose table is reset on each call.
 */
package com.ixlavan.wyw.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.utils.DebugGuard;

public class WywDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, and the switch
     * there needs a case for that old value.
     */
    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "Wyw.db";

    /**
     * IF NOT EXISTS makes running this in both onCreate and the upgrade from version 1 harmless
     * when the table already exists.
     */
    private static final String createDownloadTableSql = "CREATE TABLE IF NOT EXISTS \"download\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, resource_name TEXT, service_version INTEGER, support_version INTEGER, download_url TEXT, resource_size INTEGER, resource_md5 TEXT, local_download_version INTEGER, local_downloaded_size INTEGER, unzip_status INTEGER)";

    private final String tag = WywDatabaseHelper.class.getSimpleName();
    private Context context;
    private SQLiteQueryBuilder queryBuilder;

    public WywDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
        queryBuilder = new SQLiteQueryBuilder();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table must exist before the default row is inserted, so these two statements keep
        // this order.
        db.execSQL(SettingDao.createSettingTableSql);
        db.execSQL(SettingDao.insertDefaultSettingSql);
        db.execSQL(createDownloadTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An old version above the new one deletes the whole database file instead of migrating
        // it.
        if (oldVersion > newVersion){
            context.deleteDatabase(DATABASE_NAME);
            return;
        }

        Log.w(tag, "onUpgrade: oldVersion:" + oldVersion + " newVersion:" + newVersion);

        // Case 1 has no break and falls through: a version 1 database gets the download table and
        // then the new setting column, while version 2 gets only the column. Any other old version
        // goes to DebugGuard and receives no schema change.
        switch (oldVersion){
            case 1:
                db.execSQL(createDownloadTableSql);
            case 2:
                db.execSQL(SettingDao.addAllowPlayFloatSql);
                break;
            default:
                DebugGuard.crashIfDebuggable(oldVersion);
                break;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades are not migrated; the database file is deleted outright.
        context.deleteDatabase(DATABASE_NAME);
    }

    public long insertRow(String table, ContentValues values){
        long returnValue = 0;

        try {
            SQLiteDatabase db = getWritableDatabase();
            // db.insert returns the new row id, or -1 on a database error. A result of 0 here
            // means an exception was caught.
            returnValue = db.insert(table, null, values);
        } catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        }

        return returnValue;
    }

    public long replaceRow(String table, ContentValues values){
        long returnValue = 0;

        try {
            SQLiteDatabase db = getWritableDatabase();
            // replace inserts the values, or on a key or unique conflict deletes the old row and
            // inserts these values instead, and returns the row id.
            returnValue = db.replace(table, null, values);
        } catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        }

        return returnValue;
    }

    public int deleteRows(String table, String selection, String[] selectionArgs){
        int returnValue = 0;

        try {
            SQLiteDatabase db = getWritableDatabase();
            // Returns the number of rows removed. A null selection removes every row in the table.
            returnValue = db.delete(table, selection, selectionArgs);
        } catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        }

        return returnValue;
    }

    public int updateRows(String table, ContentValues values, String selection, String[] selectionArgs){
        int returnValue = 0;

        try {
            SQLiteDatabase db = getWritableDatabase();
            returnValue = db.update(table, values, selection, selectionArgs);
        } catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        }

        return returnValue;
    }

    /**
     * Checks the schema by reading the column names of an empty result set, and also returns false
     * when the query fails.
     */
    private boolean hasColumn(SQLiteDatabase db, String table, String columnToCheck){
        Cursor cursor = null;
        boolean hasColumn = false;

        try{
            // LIMIT 0 returns no rows, only the column names
            cursor = db.rawQuery("SELECT * FROM " + table +" LIMIT 0", null);

            // if the index is not -1 then it exists
            hasColumn = (cursor != null && cursor.getColumnIndex(columnToCheck) != -1);

        }catch(Exception e){
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        }finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return hasColumn;
    }

    /**
     * getReadableDatabase is called outside the try, so errors while opening the database reach
     * the caller, while query errors return null. The caller must close any non-null cursor it
     * receives.
     */
    public Cursor queryTable(String tables, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        SQLiteDatabase db = this.getReadableDatabase();
        // setTables changes the shared builder, so the table is set immediately before each query.
        queryBuilder.setTables(tables);
        Cursor queryCursor = null;

        try {
            queryCursor = queryBuilder.query(db, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
        } catch (Exception e) {
            StackTraceElement elem = new Throwable().getStackTrace()[0];
            EventTracker.reportError(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
        }

        return queryCursor;
    }

}
