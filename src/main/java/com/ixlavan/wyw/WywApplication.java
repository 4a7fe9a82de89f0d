package com.ixlavan.wyw;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixlavan.wyw.analytics.CrashReporter;
import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.utils.AppPaths;

import java.io.File;

/**
 * The app's start: sets the shared paths and versions, starts analytics and installs the crash
 * reporter in front of the previous uncaught-exception handler.
 */
public class WywApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPaths.appContext = getApplicationContext();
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
        EventTracker.init(this);
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashReporter(this, Thread.getDefaultUncaughtExceptionHandler()));
    }
}
