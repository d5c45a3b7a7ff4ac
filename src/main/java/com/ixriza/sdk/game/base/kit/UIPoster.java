package com.ixriza.sdk.game.base.kit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Handler that runs queued posters on its looper. Each message drains its whole queue, so one
 * message may run several tasks and later messages may find the queue empty.
 */
class UIPoster extends Handler {

    private final Queue<SyncPoster> mSyncTask = new LinkedList<>();
    private final Queue<AsyncPoster> mAsyncTask = new LinkedList<>();

    /**
     * Message codes that choose which queue handleMessage drains.
     */
    private static final int FLAG_SYNC = 1;
    private static final int FLAG_ASYNC = 2;

    UIPoster(Looper looper) {
        super(looper);
    }

    void sync(SyncPoster runnable) {
        if(runnable == null){
            return;
        }

        synchronized (mSyncTask){
            // A zero or negative delay queues the poster. A positive delay skips the queue and
            // posts the poster's run, which also releases the caller blocked in waitRun.
            if (runnable.getDelayTime() <= 0) {
                mSyncTask.offer(runnable);
                sendMessage(obtainMessage(FLAG_SYNC));
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                }, runnable.getDelayTime());
            }
        }
    }

    void async(AsyncPoster runnable) {
        if(runnable == null){
            return;
        }

        synchronized (mAsyncTask){
            if (runnable.getDelayTime() <= 0) {
                mAsyncTask.offer(runnable);
                sendMessage(obtainMessage(FLAG_ASYNC));
            } else {
                postDelayed(runnable.getRunnable(), runnable.getDelayTime());
            }
        }
    }

    /**
     * Removes only runnables that async posted with a delay. Queued posters and delayed sync
     * posters, whose callers wait for them, are not affected.
     */
    void dispose(Runnable runnable) {
        removeCallbacks(runnable);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == FLAG_SYNC) {
            while (true) {
                SyncPoster task;
                synchronized (mSyncTask) {
                    task = mSyncTask.poll();
                }
                if (task == null) {
                    // re-check under the lock before leaving
                    synchronized (mSyncTask) {
                        task = mSyncTask.poll();
                        if (task == null) {
                            return;
                        }
                    }
                }
                task.run();
            }
        } else if (msg.what == FLAG_ASYNC){
            while (true) {
                AsyncPoster task;
                synchronized (mAsyncTask) {
                    task = mAsyncTask.poll();
                }
                if (task == null) {
                    // re-check under the lock before leaving
                    synchronized (mAsyncTask) {
                        task = mAsyncTask.poll();
                        if (task == null) {
                            return;
                        }
                    }
                }
                task.run();
            }
        } else {
            super.handleMessage(msg);
        }
    }
}
