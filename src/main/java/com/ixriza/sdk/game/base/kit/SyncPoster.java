/*
 * Pairs a runnable with a completion flag so that a caller thread can block until the main thread
 * has run it. run executes the runnable, sets isEnd and wakes all waiters under this object's
 * lock, and waitRun waits on the same lock.
 */
package com.ixriza.sdk.game.base.kit;

class SyncPoster {

    private Runnable runnable;
    private int delayTime = 0;

    private boolean isEnd = false;

    SyncPoster(Runnable runnable) {
        this.runnable = runnable;
    }

    SyncPoster(Runnable runnable,int delayTime){
        this.runnable = runnable;
        this.delayTime = delayTime;
    }

    void waitRun(){
        if(!isEnd){
            synchronized (this){
                // Checked again under the lock so that a run finishing between the first check and
                // entering the block is not waited for forever. An interrupt also ends the wait
                // early.
                if(!isEnd){
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void run() {
        synchronized (this) {
            runnable.run();

            isEnd = true;

            try {
                this.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    int getDelayTime(){
        return delayTime;
    }

    Runnable getRunnable(){
        return runnable;
    }
}
