/*
 * Opens kgwyw.db in the dict directory under AppPaths.rootDir read-only on first use and serves
 * tag lists and the file's stored version. getInstance creates the single instance and makes the
 * dict directory if it is missing. Each query calls openDatabase, which remembers success in
 * opened; close clears both fields, so the next query opens the file again. needsUpdate compares
 * the stored version with CURRENT_VERSION.
 */
package com.ixlavan.wyw.db.tag;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.db.CorruptionHandler;
import com.ixlavan.wyw.utils.AppPaths;
import com.ixlavan.wyw.utils.DebugGuard;
import com.ixlavan.wyw.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * WywTag数据库访问类。
 *
 */
public class WywTagDatabase {

    private static final String DB_NAME = "kgwyw.db";

    public static final int MIN_VERSION = 1;
    public static final int CURRENT_VERSION = 1;

    private static WywTagDatabase instance;

    /**
     * True only after the file opened and its version was read.
     */
    private boolean opened;
    private SQLiteDatabase database;
    private int version;

    public static WywTagDatabase getInstance() {
        if (instance == null) {
            instance = new WywTagDatabase();
            String dir = AppPaths.rootDir + "dict/";
            File dictDir = new File(dir);
            if (!dictDir.exists()) {
                dictDir.mkdirs();
            }
        }

        return instance;
    }

    private boolean openDatabase() {
        if (opened) {
            return true;
        }

        String dbPath = getDictDir() + DB_NAME;
        File dbFile = new File(dbPath);
        // A missing file is not created; the call returns false and later calls check again.
        if(!dbFile.exists()) {
            return false;
        }
        try {
            // API level 15 and below open without the CorruptionHandler; higher levels pass it to
            // the open call.
            if (Build.VERSION.SDK_INT <= 15) {
                database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
            } else {
                 database = SQLiteDatabase.openDatabase(dbPath, null,
                         SQLiteDatabase.OPEN_READONLY,
                         new CorruptionHandler());
            }

            // Read once per open and cached; getVersion returns this value until close.
            version = database.getVersion();
        } catch (Exception e) {
            // The failure is reported, opened stays false, and the next call tries to open again.
            StackTraceElement[] elements = (new Throwable()).getStackTrace();
            EventTracker.reportError(elements[0].getFileName() + ":" + elements[0].getLineNumber(), e.toString());
            return false;
        }

        opened = true;
        return true;
    }

    public long getFileSize() {
        return FileUtils.getFileSize(getDictDir() + DB_NAME);
    }

    public String getDbFileName() {
        return DB_NAME;
    }

    public String getDictDir() {
        return AppPaths.rootDir + "dict/";
    }

    /**
     * Returns 0 when the file is missing or fails to open.
     */
    public int getVersion() {
        if (!openDatabase()) {
            return 0;
        }

        return version;
    }

    public boolean dbExists() {
        String dbPath = getDictDir() + DB_NAME;
        File dbFile = new File(dbPath);
        return dbFile.exists();
    }

    /**
     * A missing file calls DebugGuard.crashIfDebuggable and then reports no update. An existing
     * file that fails to open reads as version 0, and 0 < CURRENT_VERSION (1), so it reports an
     * update.
     */
    public boolean needsUpdate() {
        if(!dbExists()) {
            DebugGuard.crashIfDebuggable("WywTagDatabase is not Exist");
            return false;
        }

        return getInstance().getVersion() < CURRENT_VERSION;
    }

    /**
     * Afterwards the next getTags or getVersion call reopens the file.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }

        opened = false;
    }

    /**
     * Returns an empty list when the file cannot be opened; TagQuery adds the id flag to these
     * flags.
     */
    public List<TagQuery.Tag> getTags(long flags) {
        if (!openDatabase()) {
            return new ArrayList<>();
        }
        return TagQuery.queryTags(database, flags);
    }
}
