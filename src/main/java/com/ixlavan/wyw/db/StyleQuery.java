/*
 * Reads the css column of one row of the style table by _id. It returns "" when no row matches or
 * the query fails.
 */
package com.ixlavan.wyw.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlavan.wyw.analytics.EventTracker;

public abstract class StyleQuery {

    private static final String TABLE_STYLE = "style";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_CSS = "css";

    public static String queryCss(SQLiteDatabase database, int id) {
        String css = "";
        
        String[] columns = new String[] {COLUMN_CSS};
        // The id is an int, so it is written straight into the selection without selection
        // arguments.
        String selection = COLUMN_ID + "=" + id;

        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_STYLE, columns, selection, null, null, null, null);
            // If more than one row matches, only the first one's css is used.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                css = cursor.getString(cursor.getColumnIndex(COLUMN_CSS));
            }
        } catch (Exception e) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            EventTracker.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(),
                    e.toString());
        } finally {
            // The cursor is closed on every path, whether the query succeeds or throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return css;
    }
}
