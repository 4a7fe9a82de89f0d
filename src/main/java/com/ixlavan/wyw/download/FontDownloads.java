package com.ixlavan.wyw.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.provider.WywProvider;

/**
 * The fonts' rows in the provider's download table, one per resource name: the archive's URL and
 * size, the bytes fetched so far and whether the font is unpacked. Errors are reported, not thrown.
 */
public class FontDownloads {
    private final static String nameColumn = "resource_name";
    private final static String urlColumn = "download_url";
    private final static String sizeColumn = "resource_size";
    private final static String downloadedSizeColumn = "local_downloaded_size";
    private final static String unzipStatusColumn = "unzip_status";

    public static class Info {
        public String name;
        public String url;
        public long size;
    }

    /**
     * Never null: with no stored row the Info's name is empty.
     */
    public static Info getInfo(Context context, String name) {
        Info info = new Info();
        String[] projection = {nameColumn, urlColumn, sizeColumn};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(WywProvider.downloadUri, projection,
                    nameColumn + "=?", new String[]{name}, null);
            if (cursor != null && cursor.moveToFirst()) {
                info.name = cursor.getString(0);
                info.url = cursor.getString(1);
                info.size = cursor.getLong(2);
            }
        } catch (Exception e) {
            report(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    public static void saveInfo(Context context, Info info) {
        ContentValues values = new ContentValues();
        values.put(urlColumn, info.url);
        values.put(sizeColumn, info.size);
        save(context, info.name, values);
    }

    /** The archive's bytes fetched so far; 0 starts it over. */
    public static void saveProgress(Context context, String resName, int downloadedSize) {
        ContentValues values = new ContentValues();
        values.put(downloadedSizeColumn, downloadedSize);
        save(context, resName, values);
    }

    public static void saveDownloaded(Context context, String resName, boolean downloaded) {
        ContentValues values = new ContentValues();
        values.put(unzipStatusColumn, downloaded ? 1 : 0);
        save(context, resName, values);
    }

    /** Updates the font's row, or inserts it when there is none. */
    private static void save(Context context, String resName, ContentValues values) {
        try {
            String[] args = {resName};
            if (context.getContentResolver().update(WywProvider.downloadUri, values, nameColumn + "=?", args) == 0) {
                values.put(nameColumn, resName);
                context.getContentResolver().insert(WywProvider.downloadUri, values);
            }
        } catch (Exception e) {
            report(e);
        }
    }

    private static void report(Exception e) {
        EventTracker.reportError("FontDownloads", e.toString());
    }
}
