package com.ixlavan.wyw.db.formula;

import android.database.sqlite.SQLiteDatabase;

import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.db.CorruptionHandler;
import com.ixlavan.wyw.db.StyleQuery;
import com.ixlavan.wyw.utils.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Formula and style queries over the dictionary file dict/kgwyw.db, opened read-only. Safe to call
 * from the query worker threads.
 */
public class FormulaDatabase {

    private static final String DB_NAME = "kgwyw.db";

    private static FormulaDatabase instance;

    private SQLiteDatabase database;

    public static synchronized FormulaDatabase getInstance() {
        if (instance == null) {
            instance = new FormulaDatabase();
        }
        return instance;
    }

    /**
     * A missing file returns false without creating it; an open failure is reported, not thrown.
     */
    private synchronized boolean openDatabase() {
        if (database != null) {
            return true;
        }

        String dbPath = AppPaths.rootDir + "dict/" + DB_NAME;
        if (!new File(dbPath).exists()) {
            return false;
        }
        try {
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY,
                    new CorruptionHandler());
        } catch (Exception e) {
            StackTraceElement[] elements = (new Throwable()).getStackTrace();
            EventTracker.reportError(elements[0].getFileName() + ":" + elements[0].getLineNumber(), e.toString());
            return false;
        }
        return true;
    }

    /**
     * Returns null when no entry has this id and time or the database cannot be opened.
     */
    public FormulaTable.FormulaEntry queryFormulaByIdAndTime(int id, long time) {
        if (!openDatabase()) {
            return null;
        }
        return FormulaTable.queryEntry(database, id, time);
    }

    public List<FormulaTable.FormulaEntry> queryFormulaListByTime(int genreId, int typeId, long time) {
        if (!openDatabase()) {
            return new ArrayList<>();
        }
        return FormulaTable.queryEntries(database, genreId, typeId, time);
    }

    public List<FormulaListTable.FormulaItem> queryFormulaList(int genreId, int typeId) {
        if (!openDatabase()) {
            return new ArrayList<>();
        }
        return FormulaListTable.queryItems(database, genreId, typeId);
    }

    /**
     * Returns "" when the database cannot be opened, so StyleHelper asks again on its next call.
     */
    public String getStyle(int id) {
        if (!openDatabase()) {
            return "";
        }
        return StyleQuery.queryCss(database, id);
    }
}
