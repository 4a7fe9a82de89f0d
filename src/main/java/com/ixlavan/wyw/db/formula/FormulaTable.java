/*
 * Reads formula rows from the given SQLite database, either one row by id and time or all rows for
 * a genre and type at a time. Both lookups go through a single query helper that builds one
 * FormulaEntry per row, ordered by id.
 */
package com.ixlavan.wyw.db.formula;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlavan.wyw.analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of the formula table; an entry is found by its id and time, or listed by genre, type
 * and time.
 */
public class FormulaTable {

    private static final String TABLE_NAME = "formula";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_GENRE_ID = "genre_id";
    public static final String COLUMN_TYPE_ID = "type_id";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_CONTENT = "content";

    /**
     * Returns the lowest-id match, or null when nothing matches or the query fails, because the
     * helper then returns an empty list.
     */
    static FormulaEntry queryEntry(SQLiteDatabase database, int id, long time) {
        // The long time is bound as its decimal text, so id 4 and time 1500 give the args
        // {"4","1500"}, and only an exact stored value matches.
        List<FormulaEntry> entries = query(database, COLUMN_ID + "=? AND " + COLUMN_TIME + "=?",
                new String[] {String.valueOf(id), String.valueOf(time)});
        return entries.isEmpty() ? null : entries.get(0);
    }

    static List<FormulaEntry> queryEntries(SQLiteDatabase database, int genreId, int typeId, long time) {
        return query(database, COLUMN_GENRE_ID + "=? AND " + COLUMN_TYPE_ID + "=? AND " + COLUMN_TIME + "=?",
                new String[] {String.valueOf(genreId), String.valueOf(typeId), String.valueOf(time)});
    }

    /**
     * On an error the exception is reported and the rows read so far are returned, never null.
     */
    private static List<FormulaEntry> query(SQLiteDatabase database, String selection, String[] selectionArgs) {
        List<FormulaEntry> entries = new ArrayList<>();
        // Null until the query returns, so the finally block closes only an opened cursor.
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME, null, selection, selectionArgs, null, null, COLUMN_ID);
            while (cursor.moveToNext()) {
                FormulaEntry entry = new FormulaEntry();
                entry.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                entry.genreId = cursor.getInt(cursor.getColumnIndex(COLUMN_GENRE_ID));
                entry.typeId = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE_ID));
                // Read with getLong because time is a long; getInt would cut values above the int
                // range.
                entry.time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
                entry.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                entry.content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
                entries.add(entry);
            }
        } catch (Exception e) {
            // The Throwable's top frame is query itself, so the report gives this file and line,
            // not the caller's.
            StackTraceElement[] elements = (new Throwable()).getStackTrace();
            EventTracker.reportError(elements[0].getFileName() + ":" + elements[0].getLineNumber(), e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }

    public static class FormulaEntry {
        public int id;
        public int genreId;
        public int typeId;
        public long time;
        public String name;
        public String content;
    }
}
