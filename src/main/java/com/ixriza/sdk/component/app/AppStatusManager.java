/*
 * Process-wide singleton that tracks whether the app is running normally and keeps a list of open
 * activities so they can all be finished together. A fresh process always starts in
 * STATUS_FORCE_KILLED until setAppStatus marks it otherwise.
 */
package com.ixriza.sdk.component.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppStatusManager {

	public final static int STATUS_FORCE_KILLED = -1;
	public final static int STATUS_NORMAL = 9999;

	/**
	 * Starts as force-killed, so needProtectApp returns true in any new process until
	 * STATUS_NORMAL is set.
	 */
	private int mAppStatus = STATUS_FORCE_KILLED;

    private List<Activity> mAllActivities = new ArrayList<Activity>();

    private static class SingletonHolder {
        private static final AppStatusManager INSTANCE = new AppStatusManager();
    }

    private AppStatusManager() {

    }

    public static AppStatusManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public int getAppStatus() {
        return mAppStatus;
    }

	public void setAppStatus(int appStatus) {
		this.mAppStatus = appStatus;
	}

	public boolean needProtectApp() {
		boolean result = false;
		if (mAppStatus == STATUS_FORCE_KILLED) {
			result = true;
		}
        return result;
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            mAllActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            mAllActivities.remove(activity);
        }
    }

    /**
     * Calls finish on each tracked activity but leaves the list unchanged; entries leave it only
     * through removeActivity.
     */
    public void removeAllSdkActivity() {
        for (Activity activity : mAllActivities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

}
