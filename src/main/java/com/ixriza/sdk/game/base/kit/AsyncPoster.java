/*
 * Holds a runnable and an optional delay for a post to the main thread that the caller does not
 * wait on. run executes the runnable, skipping a null one, while holding this object's lock.
 */
package com.ixriza.sdk.game.base.kit;

class AsyncPoster {
    private Runnable runnable;
    private int delayTime = 0;

    AsyncPoster(Runnable runnable) {
        this.runnable = runnable;
    }

    AsyncPoster(Runnable runnable, int delayTime) {
        this.runnable = runnable;
        this.delayTime = delayTime;
    }

    public void run() {
        synchronized (this) {
            if(runnable != null){
                runnable.run();
            }
        }
    }

    int getDelayTime() {
        return delayTime;
    }

    Runnable getRunnable() {
        return runnable;
    }
}
