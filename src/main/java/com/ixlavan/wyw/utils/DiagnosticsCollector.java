package com.ixlavan.wyw.utils;

import android.content.Context;
import android.os.Build;

/**
 * Gathers a short device and app description for a diagnostics report.
 */
public class DiagnosticsCollector {

    public String collect(Context context) {
        return "app=" + context.getPackageName() + " " + AppPaths.versionName + "(R" + AppPaths.versionCode + ")"
                + " device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT;
    }
}
