/*
 * Lets code flag a should-not-happen state loudly in development and carry on in release builds.
 */
package com.ixlavan.wyw.utils;

import android.content.pm.ApplicationInfo;

/**
 * Fails fast in debuggable builds only: crashIfDebuggable throws there and returns otherwise.
 */
public class DebugGuard {

    public static boolean isDebuggable() {
        // False while AppPaths.appContext is unset, so calls made before the Application sets it
        // never throw.
        return AppPaths.appContext != null
                && (AppPaths.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void crashIfDebuggable() {
        crashIfDebuggable("unexpected state");
    }

    public static void crashIfDebuggable(int value) {
        // For example, crashIfDebuggable(3) throws with the message unexpected value 3 in a
        // debuggable build.
        crashIfDebuggable("unexpected value " + value);
    }

    public static void crashIfDebuggable(String message) {
        if (isDebuggable()) {
            throw new IllegalStateException(message);
        }
    }
}
