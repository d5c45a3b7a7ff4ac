package com.ixriza.sdk.component.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that was last created, started or resumed, without keeping it alive.
 */
public class CurrentActivityManager {
    private WeakReference<Activity> mCurrentActivity;

    private CurrentActivityManager() {
    }

    private static class SingletonHolder {
        private static final CurrentActivityManager INSTANCE = new CurrentActivityManager();
    }

    public static CurrentActivityManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }
}
