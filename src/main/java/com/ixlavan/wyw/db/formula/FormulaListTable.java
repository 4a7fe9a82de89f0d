/*
 * Reads the formula list rows for one genre and type from the given SQLite database into plain
 * FormulaItem objects, ordered by id.
 */
package com.ixlavan.wyw.db.formula;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlavan.wyw.analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of the formula_list table, the list of formulas of one genre and type.
 */
public class FormulaListTable {

    private static final String TABLE_NAME = "formula_list";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_GENRE_ID = "genre_id";
    public static final String COLUMN_TYPE_ID = "type_id";
    public static final String COLUMN_NAME = "name";

    /**
     * On an error the exception is reported and the rows read so far are returned, never null.
     */
    static List<FormulaItem> queryItems(SQLiteDatabase database, int genreId, int typeId) {
        List<FormulaItem> items = new ArrayList<>();
        // Stays null until the query succeeds, so the finally block closes only a cursor that was
        // actually opened.
        Cursor cursor = null;
        try {
            // Arguments are bound as text, so genreId 3 and typeId 1 give genre_id=? AND type_id=?
            // with {"3","1"}, sorted by _id ascending.
            cursor = database.query(TABLE_NAME, null, COLUMN_GENRE_ID + "=? AND " + COLUMN_TYPE_ID + "=?",
                    new String[] {String.valueOf(genreId), String.valueOf(typeId)}, null, null, COLUMN_ID);
            while (cursor.moveToNext()) {
                FormulaItem item = new FormulaItem();
                // Columns are found by name on each row, so their order in the table does not
                // matter; a missing column gives index -1, and the read then throws into the
                // catch.
                item.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                item.genreId = cursor.getInt(cursor.getColumnIndex(COLUMN_GENRE_ID));
                item.typeId = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE_ID));
                item.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                items.add(item);
            }
        } catch (Exception e) {
            // The Throwable is created here, so its top frame is queryItems and the report gives
            // this file and line.
            StackTraceElement[] elements = (new Throwable()).getStackTrace();
            EventTracker.reportError(elements[0].getFileName() + ":" + elements[0].getLineNumber(), e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public static class FormulaItem {
        public int id;
        public int genreId;
        public int typeId;
        public String name;
    }
}
