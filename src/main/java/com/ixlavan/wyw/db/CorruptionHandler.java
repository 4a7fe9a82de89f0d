/*
 * Handles an SQLite corruption by starting a background thread that reports it and does nothing
 * else with the database. The report gives the file path, a CRC32 of the file's bytes and the
 * device model, sent through EventTracker.reportEvent.
 */
package com.ixlavan.wyw.db;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.utils.AppPaths;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.CRC32;

public class CorruptionHandler implements DatabaseErrorHandler {

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {

        String dbPath = dbObj.getPath();
        new CorruptionReportThread(dbPath).start();
    }

    // Reports the corrupted database file with its checksum and the device model
    private class CorruptionReportThread extends Thread {

        private String dbPath;

        public CorruptionReportThread(String path) {
            dbPath = path;
        }

        /**
         * Reads the file in 32 KB chunks and feeds each chunk to the CRC. Any exception is
         * reported through EventTracker.reportError and makes the method return 0.
         */
        public long computeCrc32(String path) {

            CRC32 crc = new CRC32();
            boolean error = false;
            try {
                byte[] buf = new byte[32768];
                FileInputStream fis = new FileInputStream(path);
                while (true) {
                    int l = fis.read(buf, 0, 32768);
                    if (l == -1)
                        break;
                    crc.update(buf, 0, l);
                }
                fis.close();
            } catch (Exception e) {
                // Frame 0 of a fresh Throwable is this method, so the error tag is this source
                // file and line.
                StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
                EventTracker.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(),
                        e.toString());
                error = true;
            }
            if (error)
                return 0;
            return crc.getValue();
        }

        @Override
        public void run() {
            super.run();
            // The value -1 marks a file that does not exist, and 0 marks a read failure from
            // computeCrc32. For example, the extra string looks like "path(CRC32:
            // 305419896)(model)".
            long crc32 = -1;
            if (new File(dbPath).exists()) {
                crc32 = computeCrc32(dbPath);
            }
            String extra = dbPath + "(CRC32: " + crc32 + ")(" + Build.MODEL + ")";
            EventTracker.reportEvent(AppPaths.LOG_DIR, extra, "database_corruption3", "database_corruption_key");
        }

    }
}
