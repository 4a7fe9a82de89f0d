/*
 * Static entry points for six named fonts: start or cancel a download, check whether the font file
 * or the downloaded archive is present, and delete the font file. Most methods map the name
 * through the same six-way switch to a file in FontManager.getFontDir(); isDownloadComplete
 * instead builds a path in the download directory from the last segment of the stored URL. An
 * unknown name calls DebugGuard.crashIfDebuggable and carries on with an empty path. Downloads run
 * on ResourceDownloadThread, which tracks tasks by name; deletions run on ResourceDeleteThread,
 * which tracks them by file path.
 */
package com.ixlavan.wyw.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavan.wyw.utils.AppPaths;
import com.ixlavan.wyw.utils.DebugGuard;
import com.ixlavan.wyw.utils.font.FontManager;

import java.io.File;
import java.util.List;

public class FontDownloadManager {
    private static final String TMP_SUFFIX = ".tmp";

    public static void startDownload(Context context, String fontname, boolean isUseMobileDataSwitchOpen) {
        String downloadDir;
        String filepath = "";
        String tmpfilePath = "";
        // A task already running under this name makes the call return without starting another.
        if (isDownloading(fontname)) {
            Log.d("xxxx", "startDownload return");
            return;
        }

        // Switching on a null fontname throws NullPointerException.
        switch (fontname) {
            case "font_syst":
            case "font_syht":
            case "font_hwxw":
            case "font_twzkt":
            case "font_ldqjt":
            case "font_yqyt":
                filepath = FontManager.getFontDir() + FontManager.toFontFileName(fontname);
                // The thread gets both the final font path and the same path with ".tmp" appended.
                tmpfilePath = filepath + TMP_SUFFIX;
                break;
            // For an unknown name both paths stay "" and the thread below is still started with
            // them.
            default:
                DebugGuard.crashIfDebuggable(fontname);
                break;
        }

        // The download directory is separate from the font directory used for the final file.
        downloadDir = AppPaths.rootDir + "download/";

        new ResourceDownloadThread(context, downloadDir, tmpfilePath, filepath, fontname, false, isUseMobileDataSwitchOpen).start();
    }

    /**
     * Checks for the installed font file in the font directory, not for the downloaded archive.
     */
    public static boolean isFontDownloaded(String fontname) {
        String filepath = "";
        switch (fontname) {
            case "font_syst":
            case "font_syht":
            case "font_hwxw":
            case "font_twzkt":
            case "font_ldqjt":
            case "font_yqyt":
                filepath = FontManager.getFontDir() + FontManager.toFontFileName(fontname);
                break;
            default:
                DebugGuard.crashIfDebuggable(fontname);
                break;
        }
        File file = new File(filepath);
        return file.exists();
    }

    public static boolean isDownloadComplete(Context context, String fontname) {
        FontDownloads.Info info = FontDownloads.getInfo(context, fontname);
        // Without stored info for this font, the download counts as incomplete.
        if(TextUtils.isEmpty(info.name)) {
            return false;
        }

        String filepath = "";
        String url = info.url;
        String downloadDir = AppPaths.rootDir + "download/";

        switch (fontname) {
            case "font_syst":
            case "font_syht":
            case "font_hwxw":
            case "font_twzkt":
            case "font_ldqjt":
            case "font_yqyt":
                // Takes the file name after the URL's last slash; for a URL ending in
                // font/font_syst.zip this gives downloadDir + "font_syst.zip". With no slash,
                // lastIndexOf returns -1, so the index is 0 and the whole URL is used.
                filepath = downloadDir + url.substring(url.lastIndexOf("/") + 1);
                break;
            default:
                DebugGuard.crashIfDebuggable(fontname);
                break;
        }

        File file = new File(filepath);
        // The file length must equal the stored size exactly; a shorter or longer file counts as
        // incomplete.
        return file.exists() && file.length() == info.size;
    }

    /**
     * Returns without doing anything when the font file is absent or a deletion of the same path
     * is already in progress; otherwise deletes it on a new thread.
     */
    public static void deleteFont(Context context, String fontname) {
        if (!isFontDownloaded(fontname)) {
            return;
        }

        String filepath = "";

        switch (fontname) {
            case "font_syst":
            case "font_syht":
            case "font_hwxw":
            case "font_twzkt":
            case "font_ldqjt":
            case "font_yqyt":
                filepath = FontManager.getFontDir() + FontManager.toFontFileName(fontname);
                break;
            default:
                DebugGuard.crashIfDebuggable(fontname);
                break;
        }

        // Keeps a second delete thread from starting for the same path.
        if (ResourceDeleteThread.isDeleting(filepath)) {
            return;
        }

        new ResourceDeleteThread(context, filepath, fontname).start();
    }

    /**
     * Maps the font name to its font file path and asks ResourceDeleteThread whether that path is
     * being deleted.
     */
    public static boolean isDeleting(String fontname) {
        String filepath = "";
        switch (fontname) {
            case "font_syst":
            case "font_syht":
            case "font_hwxw":
            case "font_twzkt":
            case "font_ldqjt":
            case "font_yqyt":
                filepath = FontManager.getFontDir() + FontManager.toFontFileName(fontname);
                break;
            default:
                DebugGuard.crashIfDebuggable(fontname);
                break;
        }

        return ResourceDeleteThread.isDeleting(filepath);
    }

    public static List<String> getDownloadingList() {
        return ResourceDownloadThread.getRunningList();
    }

    /**
     * Looks up running tasks by resource name, the same key startDownload checks.
     */
    public static boolean isDownloading(String resname) {
        return ResourceDownloadThread.isTaskRunning(resname);
    }

    public static void cancelDownload(Context context, String resname) {
        ResourceDownloadThread.cancelTask(context, resname);
    }

}
