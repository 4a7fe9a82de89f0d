/*
 * Reads every row of table wyw_tag into Tag objects, fetching only the columns picked by a bit
 * mask. queryTags always adds the id flag, turns the flags into a column list with columnsFor,
 * queries the whole table with no filter or ordering, and builds one Tag per row with readTag.
 * readTag sets only fields whose column was requested, so the others keep 0 or null. A query
 * failure is reported through EventTracker and the tags read so far are returned; the cursor is
 * closed either way.
 */
package com.ixlavan.wyw.db.tag;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlavan.wyw.analytics.EventTracker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TagQuery {

    public static final long FLAG_ID = 1L;
    public static final long FLAG_TAG_ID = 2L;
    public static final long FLAG_PARENT_TAG_ID = 4L;
    public static final long FLAG_NAME = 8L;
    public static final long FLAG_INTRODUCTION = 16L;
    public static final long FLAG_AUTHOR = 32L;
    public static final long FLAG_CHAODAI = 64L;
    /**
     * 0xFFFF spans the low 16 bits, which include all seven column flags (1 through 64).
     */
    public static final long FLAG_MASK = 0xFFFF;


    private static final String TABLE_NAME = "wyw_tag";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TAG_ID = "tagId";
    public static final String COLUMN_PARENT_TAG_ID = "parentTagId";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_INTRODUCTION = "introduction";
    public static final String COLUMN_AUTHOR = "author";
    public static final String COLUMN_CHAODAI = "chaodai";

    static List<Tag> queryTags(SQLiteDatabase database, long bitFlags) {
        Cursor cursor = null;
        // The id column is always fetched, so every returned Tag has its id set; for example flags
        // 8 (FLAG_NAME) become 9 and the columns become [id, name].
        bitFlags |= FLAG_ID;
        final List<String> columns = columnsFor(bitFlags);
        final ArrayList<Tag> tags = new ArrayList<>();
        try {
            cursor = database.query(TABLE_NAME,
                    columns.toArray(new String[0]),
                    null,
                    null,
                    null,
                    null,
                    null);

            // A null cursor or zero rows leaves the list empty.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Sizes the list once to the row count instead of letting it grow row by row.
                tags.ensureCapacity(cursor.getCount());

                // do-while, because moveToFirst has already placed the cursor on the first row.
                do {
                    Tag tag = readTag(columns, cursor);
                    tags.add(tag);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Frame 0 of a Throwable made here is this method, so the report names this file and
            // line; the exception is not rethrown and the caller gets the partial list.
            StackTraceElement[] elements = (new Throwable()).getStackTrace();
            EventTracker.reportError(elements[0].getFileName() + ":" + elements[0].getLineNumber(), e.toString());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return tags;
    }

    /**
     * Each field is read only when its column name is in the requested list; the column index is
     * looked up by name for every row.
     */
    private static Tag readTag(List<String> columns, Cursor cursor) {
        Tag tag = new Tag();

        if (columns.contains(COLUMN_ID)) {
            int index = cursor.getColumnIndex(COLUMN_ID);
            tag.id = cursor.getInt(index);
        }
        if (columns.contains(COLUMN_TAG_ID)) {
            int index = cursor.getColumnIndex(COLUMN_TAG_ID);
            tag.tagId = cursor.getInt(index);
        }

        if (columns.contains(COLUMN_PARENT_TAG_ID)) {
            int index = cursor.getColumnIndex(COLUMN_PARENT_TAG_ID);
            tag.parentTagId = cursor.getInt(index);
        }

        if (columns.contains(COLUMN_NAME)) {
            int index = cursor.getColumnIndex(COLUMN_NAME);
            tag.name = cursor.getString(index);
        }

        if (columns.contains(COLUMN_INTRODUCTION)) {
            int index = cursor.getColumnIndex(COLUMN_INTRODUCTION);
            tag.introduction = cursor.getString(index);
        }

        if (columns.contains(COLUMN_AUTHOR)) {
            int index = cursor.getColumnIndex(COLUMN_AUTHOR);
            tag.author = cursor.getString(index);
        }

        if (columns.contains(COLUMN_CHAODAI)) {
            int index = cursor.getColumnIndex(COLUMN_CHAODAI);
            tag.chaodai = cursor.getString(index);
        }


        return tag;
    }


    /**
     * Columns come out in a fixed order, id first and chaodai last, regardless of which flags are
     * set; bits other than the seven flags add nothing.
     */
    private static List<String> columnsFor(long bitFlags) {
        List<String> columns = new LinkedList<>();
        if ((bitFlags & FLAG_ID) != 0) {
            columns.add(COLUMN_ID);
        }

        if ((bitFlags & FLAG_TAG_ID) != 0) {
            columns.add(COLUMN_TAG_ID);
        }

        if ((bitFlags & FLAG_PARENT_TAG_ID) != 0) {
            columns.add(COLUMN_PARENT_TAG_ID);
        }

        if ((bitFlags & FLAG_NAME) != 0) {
            columns.add(COLUMN_NAME);
        }

        if ((bitFlags & FLAG_INTRODUCTION) != 0) {
            columns.add(COLUMN_INTRODUCTION);
        }

        if ((bitFlags & FLAG_AUTHOR) != 0) {
            columns.add(COLUMN_AUTHOR);
        }

        if ((bitFlags & FLAG_CHAODAI) != 0) {
            columns.add(COLUMN_CHAODAI);
        }

        return columns;
    }

    /**
     * One wyw_tag row; fields whose columns were not fetched stay at 0 or null.
     */
    public static class Tag {
        public int id;
        public int tagId;
        public int parentTagId;
        public String name;
        public String introduction;
        public String author;
        public String chaodai;
    }
}
