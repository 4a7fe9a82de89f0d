/*
 * Answers questions about an installed package by asking the PackageManager for its
 * ApplicationInfo or PackageInfo on every call, with no caching. Every method catches every
 * exception, prints it and returns a fallback instead of throwing. The fallback is null, -1 or an
 * empty string depending on the method, so a missing package never reaches the caller as an
 * exception. The methods are independent, except that getLastUpdateTime hands off to
 * getLastModifiedTime on old platforms.
 */
package com.ixlavan.wyw.utils.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.File;

public class PackageUtils {
    /**
     * Returns the path of the package's publicly readable APK (publicSourceDir), or null when the
     * package is not found.
     */
    public static String getApkPath(Context context, String pkg) {
        String apkPath = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
            apkPath = appInfo.publicSourceDir;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkPath;
    }

    /**
     * Returns -1 only when the package lookup fails.
     */
    public static int getApkFileSize(Context context, String pkg) {
        int len = -1;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
            File apkFile = new File(appInfo.publicSourceDir);
            // File.length() returns a long; the cast keeps the int return type, and a file that
            // cannot be read gives 0 rather than -1.
            len = (int) apkFile.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    public static long getFirstInstallTime(Context context, String pkg) {
        long time = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
            // firstInstallTime is only read above FROYO, so on FROYO or older the result stays -1
            // even for an installed package.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                time = packageInfo.firstInstallTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long getLastUpdateTime(Context context, String pkg) {
        // On FROYO or older, PackageInfo has no lastUpdateTime, so the APK file's modification
        // time is used instead; otherwise the PackageInfo value is returned, or -1 on failure.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            return getLastModifiedTime(context, pkg);
        } else {
            long time = -1;
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
                time = packageInfo.lastUpdateTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return time;
        }
    }

    /**
     * Called only by getLastUpdateTime. File.lastModified gives 0 for a file it cannot read, so -1
     * comes only from a failed lookup.
     */
    private static long getLastModifiedTime(Context context, String pkg) {
        long time = -1;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
            File apkFile = new File(appInfo.publicSourceDir);
            time = apkFile.lastModified();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Null when the package is missing.
     */
    public static Drawable getAppIcon(Context context, String pkg) {
        Drawable iconDrawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            iconDrawable = pm.getApplicationIcon(pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconDrawable;
    }

    public static String getAppLabel(Context context, String pkg) {
        String appLabel = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
            // Falls back to an empty string, not null, so callers can show the result directly.
            if (appInfo != null) {
                appLabel = pm.getApplicationLabel(appInfo).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appLabel;
    }

    public static String getSignature(Context context, String pkg) {
        String sign = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.signatures != null) {
                // Only the first signature is returned, as its character string, even for a
                // package with several signers. An empty array throws inside the try and gives
                // null.
                Signature sig = packageInfo.signatures[0];
                sign = sig.toCharsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    public static int getVersionCode(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
            // Returns -1 for a missing package.
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getVersionName(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
            // Returns "" when the lookup fails; otherwise the field is returned as it is, which
            // can be null for a package without a version name.
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Nullable form for callers that need several fields; flag 0 requests no optional data.
     */
    public static ApplicationInfo getApplicationInfoOrNull(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(pkg, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Nullable form; flag 0 means signatures and other optional arrays are not filled.
     */
    public static PackageInfo getPackageInfoOrNull(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(pkg, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isInstalled(Context context, String pkg) {
        boolean installed = false;
        try {
            PackageManager pm = context.getPackageManager();
            // The result is unused: reaching the next line proves the package exists, because a
            // missing one throws NameNotFoundException. That exception is printed even in the
            // ordinary not-installed case.
            pm.getPackageInfo(pkg, 0);
            installed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }


}
