package com.ixlavan.wyw.utils;

import android.content.Context;

/**
 * Paths and versions of the running app, set once by the Application at start.
 * rootDir holds dict/, download/ and crash/; APP_DIR holds fonts/ and sharedir/; both end in "/".
 */
public class AppPaths {
    public static Context appContext;
    public static String rootDir;
    public static String APP_DIR;
    public static String LOG_DIR;
    public static String versionName;
    public static int versionCode;
}
