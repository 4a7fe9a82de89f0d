/*
 * Queues three kinds of formula query onto the shared worker pool and hands each result back
 * through the caller's callback. Each public method packs its arguments into an Object[] in a
 * fixed order and queues it under a mode code. A worker then runs FormulaTaskHandler, which
 * switches on that mode, unpacks the array with casts that must match the packing order, queries
 * FormulaDatabase and sends the result back with the caller's own what.
 */
package com.ixlavan.wyw.db;

import android.os.Looper;

import com.ixlavan.wyw.db.formula.FormulaDatabase;
import com.ixlavan.wyw.db.formula.FormulaListTable;
import com.ixlavan.wyw.db.formula.FormulaTable;
import com.ixlavan.wyw.utils.DebugGuard;

import java.util.List;

public class AsyncFormulaDatabase extends BackgroundQueryBase {
    private static final String TAG = "AsyncFormulaDatabase";
    /**
     * These mode codes become QueryTask.what and choose the handler branch. The caller's what is a
     * separate value carried inside args and passed back to the callback.
     */
    private static final int MODE_SINGLE = 1;
    private static final int MODE_LIST = 2;
    private static final int MODE_RANGE = 3;

    private static AsyncFormulaDatabase instance;
    private FormulaTaskHandler taskHandler = new FormulaTaskHandler();

    private AsyncFormulaDatabase() {}

    /**
     * Off the main thread it calls DebugGuard.crashIfDebuggable, then goes on to check and create
     * the instance. Creating it on the main thread also creates the base class's Handler there, so
     * results are delivered on that thread.
     */
    public static AsyncFormulaDatabase getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DebugGuard.crashIfDebuggable("This can only call by UI Thread!");
        }

        if (instance == null) {
            instance = new AsyncFormulaDatabase();
        }
        return instance;
    }

    public void queryFormulaByIdAndTime(int what, int id, long time, ResultCallback callback) {
        // With no callback there is nothing to deliver to, so no query is queued.
        if (callback == null) {
            return;
        }

        // The layout is [what, id, time]. time is boxed as a Long, which is the type the cast in
        // handleSingleQuery expects.
        Object[] args = new Object[3];
        args[0] = what;
        args[1] = id;
        args[2] = time;
        enqueueTask(MODE_SINGLE, taskHandler, args, callback);
    }

    public void queryFormulaList(int what, int genre_id, int type_id, ResultCallback callback) {
        if (callback == null) {
            return;
        }

        Object[] args = new Object[3];
        args[0] = what;
        args[1] = genre_id;
        args[2] = type_id;
        enqueueTask(MODE_LIST, taskHandler, args, callback);
    }

    public void queryFormulaListByTime(int what, int genre_id, int type_id, long time, ResultCallback callback) {
        if (callback == null) {
            return;
        }

        // The layout is [what, genre_id, type_id, time], and handleListByTimeQuery reads the four
        // slots in that order.
        Object[] args = new Object[4];
        args[0] = what;
        args[1] = genre_id;
        args[2] = type_id;
        args[3] = time;
        enqueueTask(MODE_RANGE, taskHandler, args, callback);
    }

    private class FormulaTaskHandler implements TaskHandler {
        private void handleSingleQuery(QueryTask task) {
            // If the index order or a boxed type differs from the packing, the cast throws a
            // ClassCastException. The worker catches it as a RuntimeException, so no result is
            // sent and the callback is never called.
            Object[] args = (Object[]) task.arg1;
            int what = (Integer) args[0];
            int id = (Integer) args[1];
            long time = (Long) args[2];
            FormulaTable.FormulaEntry entry = FormulaDatabase.getInstance().queryFormulaByIdAndTime(id, time);
            sendResult(what, task.callback, entry);
        }

        private void handleListByTimeQuery(QueryTask task) {
            Object[] args = (Object[]) task.arg1;
            int what = (Integer) args[0];
            int genre_id = (Integer) args[1];
            int type_id = (Integer) args[2];
            long time = (Long) args[3];
            List<FormulaTable.FormulaEntry> result = FormulaDatabase.getInstance().queryFormulaListByTime(genre_id, type_id, time);
            sendResult(what, task.callback, result);
        }

        private void handleListQuery(QueryTask task) {
            Object[] args = (Object[]) task.arg1;
            int what = (Integer) args[0];
            int genre_id = (Integer) args[1];
            int type_id = (Integer) args[2];
            List<FormulaListTable.FormulaItem> items = FormulaDatabase.getInstance().queryFormulaList(genre_id, type_id);
            sendResult(what, task.callback, items);
        }

        @Override
        public void handleTask(QueryTask task) {
            switch (task.what) {
                case MODE_SINGLE:
                    handleSingleQuery(task);
                    break;
                case MODE_LIST:
                    handleListQuery(task);
                    break;
                case MODE_RANGE:
                    handleListByTimeQuery(task);
                    break;
                default:
                    // An unknown mode goes to DebugGuard.crashIfDebuggable with the code, and no
                    // result is sent for that task.
                    DebugGuard.crashIfDebuggable(task.what);
            }
        }
    }
}
