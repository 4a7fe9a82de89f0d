/*
 * Runs database queries on a static pool of worker threads shared by every subclass and delivers
 * the results back through callbacks. A subclass calls enqueueTask, and a worker takes the task
 * from the shared queue and calls its TaskHandler. The handler calls sendResult, which posts to
 * this instance's Handler, and that Handler invokes the callback on the thread the instance was
 * created on. Tasks are taken in FIFO order, but with several workers running at once their
 * results can arrive in a different order.
 */
package com.ixlavan.wyw.db;

import android.os.Handler;
import android.os.Message;

import com.ixlavan.wyw.utils.DebugGuard;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BackgroundQueryBase {
    private static final int MAX_THREADS = 4;
    private static BlockingQueue<QueryTask> taskQueue;

    // Shared pool of worker threads that drain the task queue
    static {
        // The pool size is capped at four threads, so 8 cores give 4 workers and 2 cores give 2.
        // The pool is started once, when the class is loaded.
        int threadNum = Math.min(MAX_THREADS, Runtime.getRuntime().availableProcessors());
        taskQueue = new LinkedBlockingQueue<>();
        WorkThread[] workThreads = new WorkThread[threadNum];
        for (int i=0; i<threadNum; i++) {
            workThreads[i] = new WorkThread(taskQueue, "PoemWorkThread: " + i);
            workThreads[i].start();
        }
    }

    public static interface ResultCallback {
        /**
         * what is the caller's own tag, echoed back unchanged. The type of result depends on the
         * query, for example one entry or a list.
         */
        void onResult(int what, Object result);
    }

    protected static final int MSG_RESULT = 1;

    // Delivers query results to the callbacks on the thread that created this object
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESULT:
                    ResultMessage message = (ResultMessage) msg.obj;
                    // A null callback drops the result. The result is passed on unchanged,
                    // including null.
                    if (message.callback != null) {
                        ((ResultCallback) message.callback).onResult(message.what, message.result);
                    }
                    break;
                default:
                    DebugGuard.crashIfDebuggable(msg.what);
            }
        }
    };

    protected BackgroundQueryBase() {}

    /**
     * Here what is the subclass's mode code, read by the TaskHandler, and it is separate from the
     * caller's what. The queue is unbounded, so add never blocks or rejects a task.
     */
    protected void enqueueTask(int what, TaskHandler handler, Object arg1, Object callback) {
        QueryTask task = new QueryTask(what, handler, arg1, callback);
        taskQueue.add(task);
    }

    /**
     * Called on a worker thread. The result is wrapped with its callback and caller's what, and
     * the callback runs later when the Handler processes the message.
     */
    protected void sendResult(int what, Object callback, Object result) {
        ResultMessage message = new ResultMessage();
        message.what = what;
        message.callback = callback;
        message.result = result;
        Message msg = new Message();
        msg.what = MSG_RESULT;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    protected static interface TaskHandler {
        void handleTask(QueryTask task);
    }

    /**
     * A queued unit of work. handler says how to run it, what is the mode code, arg1 carries the
     * subclass's packed arguments and callback is the receiver of the result.
     */
    protected static class QueryTask {
        int what;
        Object arg1;
        Object callback;
        TaskHandler handler;

        QueryTask(int what, TaskHandler handler, Object arg1, Object callback) {
            this.what = what;
            this.handler = handler;
            this.arg1 = arg1;
            this.callback = callback;
        }
    }

    protected static class ResultMessage {
        int what;
        Object callback;
        Object result;
    }

    protected static class WorkThread extends Thread {
        protected BlockingQueue<QueryTask> queue;

        protected WorkThread(BlockingQueue<QueryTask> queue, String name) {
            super(name);
            this.queue = queue;
        }

        @Override
        public void run() {
            QueryTask task;
            try {
                while (true) {
                    // Blocks until a task is available. With several workers running, each task is
                    // taken by only one of them.
                    task = queue.take();
                    // A RuntimeException thrown here is printed and drops only this task; the
                    // worker goes on to the next one.
                    try {
                        task.handler.handleTask(task);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    // Drops the task's reference to the callback. Any result message already sent
                    // keeps its own reference.
                    task.callback = null;
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
