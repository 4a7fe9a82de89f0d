/*
 * Queues a query for the stored tags onto the shared worker pool and returns the list through a
 * callback. queryTags packs [what, flags] and queues it under MODE_QUERY. A worker runs
 * TagTaskHandler, which reads the tags from WywTagDatabase with those flags and sends the list
 * back with the caller's what.
 */
package com.ixlavan.wyw.db;

import android.os.Looper;

import com.ixlavan.wyw.db.tag.TagQuery;
import com.ixlavan.wyw.db.tag.WywTagDatabase;
import com.ixlavan.wyw.utils.DebugGuard;

import java.util.List;

public class AsyncWywTagDatabase extends BackgroundQueryBase {
    private static final String TAG = "AsyncWywTagDatabase";
    private static final int MODE_QUERY = 1;

    private static AsyncWywTagDatabase instance;
    private TagTaskHandler taskHandler = new TagTaskHandler();

    private AsyncWywTagDatabase() {};

    /**
     * Same rule as the other async databases. Off the main thread it calls
     * DebugGuard.crashIfDebuggable, and the first call creates the instance, along with the base
     * class's result Handler on the calling thread.
     */
    public static AsyncWywTagDatabase getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DebugGuard.crashIfDebuggable("This can only call by UI Thread!");
        }
        
        if (instance == null) {
            instance = new AsyncWywTagDatabase();
        }
        return instance;
    }
    
    public void queryTags(int what, ResultCallback callback) {
        // A null callback returns at once and nothing is queued.
        if (callback == null) {
            return;
        }

        Object[] args = new Object[2];
        args[0] = what;
        // Fixed for every call: all columns. FLAG_MASK is a long, so it boxes as the Long that
        // handleQuery casts to.
        args[1] = TagQuery.FLAG_MASK;
        enqueueTask(MODE_QUERY, taskHandler, args, callback);
    }
    
    private class TagTaskHandler implements TaskHandler {
        private void handleQuery(QueryTask task) {
            // Unpacks in the order queryTags packed: slot 0 is the caller's what and slot 1 is the
            // column flags.
            Object[] args = (Object[]) task.arg1;
            int what = (Integer) args[0];
            long flags = (Long) args[1];
            List<TagQuery.Tag> tags = WywTagDatabase.getInstance().getTags(flags);
            sendResult(what, task.callback, tags);
        }

        @Override
        public void handleTask(QueryTask task) {
            switch (task.what) {
                case MODE_QUERY:
                    handleQuery(task);
                    break;
                default:
                    // Any code other than MODE_QUERY goes to DebugGuard.crashIfDebuggable, and no
                    // result is sent.
                    DebugGuard.crashIfDebuggable(task.what);
            }
        }
    }
}
