/*
 * Sets up process-wide state once at start. It fills AppPaths with the application context, a root
 * directory, the crash directory below it and the package's version name and code. It then copies
 * the bundled dictionary database out of the assets if absent, starts EventTracker and last makes
 * a CrashReporter the default uncaught-exception handler, handing it the handler that was there
 * before. Other screens read these AppPaths fields, for example AboutActivity shows versionName,
 * so they hold their values only after this onCreate has run.
 */
package com.ixlavan.wyw;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixlavan.wyw.analytics.CrashReporter;
import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.db.tag.WywTagDatabase;
import com.ixlavan.wyw.utils.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's start: sets the shared paths and versions, starts analytics and installs the crash
 * reporter in front of the previous uncaught-exception handler.
 */
public class WywApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPaths.appContext = getApplicationContext();
        // getExternalFilesDir returns null when external app storage is unavailable, and the
        // internal files directory is used instead; every path built below ends in "/" so file
        // names can be appended directly.
        File root = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        AppPaths.rootDir = root.getAbsolutePath() + "/";
        AppPaths.APP_DIR = AppPaths.rootDir;
        AppPaths.LOG_DIR = AppPaths.rootDir + "crash/";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppPaths.versionName = info.versionName;
            AppPaths.versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        installDictDatabase();
        EventTracker.init(this);
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashReporter(this, Thread.getDefaultUncaughtExceptionHandler()));
    }

    /**
     * Copies the dictionary database shipped in the assets to dict/ when it is not there yet.
     */
    private void installDictDatabase() {
        WywTagDatabase dict = WywTagDatabase.getInstance();
        if (dict.dbExists()) {
            return;
        }
        File target = new File(dict.getDictDir() + dict.getDbFileName());
        target.getParentFile().mkdirs();
        try {
            InputStream in = getAssets().open(dict.getDbFileName());
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // Removes a partly written copy so a truncated database file is not left at the target
            // path.
            target.delete();
            EventTracker.reportError("installDictDatabase", e.toString());
        }
    }
}
