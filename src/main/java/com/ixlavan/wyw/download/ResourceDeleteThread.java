/*
 * Deletes one file on its own thread and announces start and finish through LocalBroadcastManager,
 * both carrying the resource name, with the finish also carrying the result. run adds the path to
 * a shared list, broadcasts start, deletes the file with BitmapUtils.deleteFile, broadcasts the
 * result and removes the path. isDeleting reads that list.
 */
package com.ixlavan.wyw.download;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.wyw.utils.BitmapUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ResourceDeleteThread extends Thread {

    /**
     * The synchronized wrapper makes each add, remove and contains call safe across threads.
     */
    private static List<String> deletingPaths = Collections.synchronizedList(new LinkedList<String>());

    private Context context;
    private String path;
    private String resName;

    public ResourceDeleteThread(Context context, String path, String resName) {
        this.context = context;
        this.path = path;
        this.resName = resName;
    }

    public static boolean isDeleting(String path) {
        if (deletingPaths.contains(path)) {
            return true;
        }

        return false;
    }

    @Override
    public void run() {
        // Thread.run with no Runnable does nothing.
        super.run();

        // The path is listed only once run starts, so right after start() isDeleting can still
        // report false.
        deletingPaths.add(path);
        broadcastDeleteStart();
        broadcastDeleteFinished(BitmapUtils.deleteFile(new File(path)));
        deletingPaths.remove(path);
    }

    // 开始删除资源
    private void broadcastDeleteStart() {
        // Receivers must register for this exact action string.
        Intent intent = new Intent("${applicationId}.action.broadcast_delete_start");
        intent.putExtra("param_delete_resname", resName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 资源删除完了
    private void broadcastDeleteFinished(boolean isSuccess) {
        Intent intent = new Intent("${applicationId}.action.broadcast_delete_finished");
        intent.putExtra("param_delete_resname", resName);
        // Carries the boolean that BitmapUtils.deleteFile returned.
        intent.putExtra("param_delete_result", isSuccess);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
