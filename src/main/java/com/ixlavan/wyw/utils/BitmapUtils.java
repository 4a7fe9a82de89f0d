package com.ixlavan.wyw.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: hashing, time and size formatting, units, storage,
 * images, and opening system screens.
 */
public class BitmapUtils {

    /** Lowercase hex MD5 of the bytes. */
    public static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The date and time of a millisecond timestamp, in the device's formats. */
    public static String formatTime(long timeMillis, Context context) {
        Date date = new Date(timeMillis);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** Opens the system screen where the user grants this app's overlay permission. */
    public static void openPermissionSettings(Activity activity) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        try {
            activity.startActivity(new Intent(action, uri));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        }
    }

    /** Asks the system to show url (the browser); returns quietly when nothing can. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The distribution channel from the manifest's UMENG_CHANNEL meta-data, "official" without it. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("UMENG_CHANNEL") != null) {
                return meta.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "official";
    }

    /** Writes the bitmap as a PNG to path; false when it could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        return file.delete() || !file.exists();
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAppExternalDirUsable() {
        return isStorageAvailable() && AppPaths.appContext.getExternalFilesDir(null) != null;
    }

    public static long getInternalAvailableBytes() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getInternalTotalBytes() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getExternalAvailableBytes() {
        return isStorageAvailable() ? new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes() : 0;
    }

    public static long getExternalTotalBytes() {
        return isStorageAvailable() ? new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes() : 0;
    }

    /** bytes in B, KB, MB or GB with the given number of decimals, e.g. 1536 and 2 give "1.50KB". */
    public static String formatSize(long bytes, int decimals) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + decimals + "f%s", size, units[unit]);
    }
}
