package com.ixlavan.wyw.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.wyw.utils.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches one resource's archive, named by its stored entry, into the download folder and unpacks
 * the file into place through tmpFilePath. Tasks are tracked by resource name. cancelTask pauses a
 * task: the bytes fetched stay in the archive, and the next start asks only for the rest. Start,
 * each percent, paused and finished(result) go out as LocalBroadcasts.
 */
public class ResourceDownloadThread extends Thread {
    private static final String TAG = "ResourceDownloadThread";

    private static final Map<String, ResourceDownloadThread> runningTasks =
            Collections.synchronizedMap(new LinkedHashMap<String, ResourceDownloadThread>());

    private final Context context;
    private final String downloadDir;
    private final String tmpFilePath;
    private final String filePath;
    private final String resName;
    private final boolean deleteArchive;
    private final boolean isUseMobileDataSwitchOpen;
    private volatile boolean cancelled;
    private boolean paused;

    /**
     * @param deleteArchive             drop the archive once unpacked; kept, it lets
     *                                  FontDownloadManager.isDownloadComplete see it
     * @param isUseMobileDataSwitchOpen whether the task may fetch over mobile data; without it
     *                                  the task pauses on a mobile network
     */
    public ResourceDownloadThread(Context context, String downloadDir, String tmpFilePath, String filePath,
                                  String resName, boolean deleteArchive, boolean isUseMobileDataSwitchOpen) {
        this.context = context.getApplicationContext();
        this.downloadDir = downloadDir;
        this.tmpFilePath = tmpFilePath;
        this.filePath = filePath;
        this.resName = resName;
        this.deleteArchive = deleteArchive;
        this.isUseMobileDataSwitchOpen = isUseMobileDataSwitchOpen;
    }

    public static List<String> getRunningList() {
        synchronized (runningTasks) {
            return new ArrayList<>(runningTasks.keySet());
        }
    }

    public static boolean isTaskRunning(String resName) {
        return runningTasks.containsKey(resName);
    }

    /** The task stops at its next block and sends "paused". */
    public static void cancelTask(Context context, String resName) {
        ResourceDownloadThread task = runningTasks.get(resName);
        if (task != null) {
            task.cancelled = true;
        }
    }

    /** Registered before it runs, so a second request for the same name is seen at once. */
    @Override
    public synchronized void start() {
        runningTasks.put(resName, this);
        super.start();
    }

    @Override
    public void run() {
        broadcast("start", null);
        boolean result = false;
        File archive = null;
        try {
            FontRegistry.addFontIfMissing(context, resName);
            FontDownloads.Info info = FontDownloads.getInfo(context, resName);
            if (!TextUtils.isEmpty(info.url)) {
                archive = new File(downloadDir + info.url.substring(info.url.lastIndexOf("/") + 1));
                if (fetch(info, archive)) {
                    try {
                        result = unpack(archive);
                    } finally {
                        // A whole archive that does not unpack is dropped, so the next try fetches it anew.
                        if (!result) {
                            archive.delete();
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, resName + " download failed", e);
        }
        if (result) {
            FontDownloads.saveDownloaded(context, resName, true);
            if (deleteArchive) {
                archive.delete();
            }
        }
        runningTasks.remove(resName);
        if (paused) {
            broadcast("paused", null);
        } else {
            broadcast("finished", result);
        }
    }

    /**
     * Asks for the bytes the archive lacks and appends them; true once it is whole. The archive's
     * full size is stored on the entry, the bytes fetched are saved when the task stops.
     */
    private boolean fetch(FontDownloads.Info info, File archive) throws IOException {
        long have = archive.length();
        if (info.size > 0 && have == info.size) {
            return true;
        }
        if (mobileDataRefused()) {
            paused = true;
            return false;
        }
        archive.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (have > 0) {
            connection.setRequestProperty("Range", "bytes=" + have + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                Log.e(TAG, resName + ": HTTP " + code);
                return false;
            }
            long total = have + connection.getContentLengthLong();
            if (info.size != total) {
                info.size = total;
                FontDownloads.saveInfo(context, info);
            }
            int step = -1;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = connection.getInputStream();
                out = new FileOutputStream(archive, have > 0);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (cancelled || mobileDataRefused()) {
                        paused = true;
                        break;
                    }
                    out.write(buffer, 0, n);
                    have += n;
                    if (have * 100 / total != step) {
                        step = (int) (have * 100 / total);
                        broadcast("step", step);
                    }
                }
            } finally {
                FontDownloads.saveProgress(context, resName, (int) have);
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            }
            return !paused && have == total;
        } finally {
            connection.disconnect();
        }
    }

    private boolean mobileDataRefused() {
        return !isUseMobileDataSwitchOpen && NetworkUtil.isMobileNetwork(context);
    }

    /** Writes the archive's entry named as the final file to the .tmp file, then renames it. */
    private boolean unpack(File archive) throws IOException {
        File target = new File(filePath);
        File tmp = new File(tmpFilePath);
        tmp.getParentFile().mkdirs();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(archive));
        try {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory() && new File(entry.getName()).getName().equals(target.getName())) {
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = zip.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                    return tmp.renameTo(target);
                }
            }
        } finally {
            zip.close();
        }
        Log.e(TAG, archive + " holds no " + target.getName());
        return false;
    }

    /** Sends ${applicationId}.action.broadcast_download_{start,step,paused,finished}. */
    private void broadcast(String what, Object value) {
        Intent intent = new Intent("${applicationId}.action.broadcast_download_" + what);
        intent.putExtra("param_download_resname", resName);
        if (value instanceof Integer) {
            intent.putExtra("param_download_step", (Integer) value);
        } else if (value instanceof Boolean) {
            intent.putExtra("param_download_result", (Boolean) value);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
