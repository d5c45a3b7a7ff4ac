/*
 * Runs code on the Android main thread, either blocking the caller until it finishes or posting it
 * and returning. Calls made on the main thread with no delay run inline. All other calls go
 * through one lazily created UIPoster bound to the main looper.
 */
package com.ixriza.sdk.game.base.kit;

import android.os.Looper;

public class UIThreadKit {
    private volatile static UIPoster uiPoster;

    private static UIPoster getUIPoster() {
        if (uiPoster == null) {
            synchronized (UIThreadKit.class) {
                if (uiPoster == null) {
                    uiPoster = new UIPoster(Looper.getMainLooper());
                }
            }
        }
        return uiPoster;
    }

    public static void runOnMainThreadSync(Runnable run) {
        runOnMainThreadSync(run, 0);
    }

    public static void runOnMainThreadSync(Runnable run, int delay) {
        if(runningOnMainThread(run,delay)){
            return;
        }

        SyncPoster poster = new SyncPoster(run, delay);
        getUIPoster().sync(poster);
        // Blocks this thread until the main thread has run the poster.
        poster.waitRun();
    }


    public static void runOnMainThreadAsync(Runnable run) {
        runOnMainThreadAsync(run, 0);
    }

    public static void runOnMainThreadAsync(Runnable run, int delay){
        if(runningOnMainThread(run,delay)){
            return;
        }

        AsyncPoster poster = new AsyncPoster(run, delay);
        getUIPoster().async(poster);
    }

    public static void dispose(Runnable run) {
        if(run == null){
            return;
        }
        getUIPoster().dispose(run);
    }

    private static boolean runningOnMainThread(Runnable run, int delay){
        // Running inline here matters for the sync path: queuing from the main thread and then
        // waiting would block the very thread that must run the task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (delay <= 0) {
                run.run();
                return true;
            }
        }
        return false;
    }
}
