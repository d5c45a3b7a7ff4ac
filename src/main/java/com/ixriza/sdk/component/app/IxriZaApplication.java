/*
 * Application subclass that sets up shared SDK state at startup and turns activity lifecycle
 * callbacks into EventBus events. It records the current activity through CurrentActivityManager
 * and keeps a count of started activities to detect when the whole app moves to the foreground or
 * background.
 */
package com.ixriza.sdk.component.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.ixriza.sdk.component.event.AppEnterBackgroundEvent;
import com.ixriza.sdk.component.event.AppEnterForegroundEvent;
import com.ixriza.sdk.component.event.OnActivityPausedEvent;
import com.ixriza.sdk.component.event.OnActivityResumedEvent;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.RequestManager;

import org.greenrobot.eventbus.EventBus;

public class IxriZaApplication extends MultiDexApplication {

    //APP创建
    public static final String ACTION_APP_CREATE = "ixriza.app.create";

    private boolean mIsAppInBackground = true;
    /**
     * Started minus stopped activities; zero means no activity of the app is started.
     */
    private int activityCount = 0;

    @Override
    public void onCreate() {
        // Assigned before anything else runs, so code reading the static context during startup
        // finds it set.
        IxriZaGame.APP_CONTEXT = getApplicationContext();
        RequestManager.getInstance().init(this, "",true);
        sendBroadcast(new Intent(ACTION_APP_CREATE));
        super.onCreate();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                CurrentActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                CurrentActivityManager.getInstance().setCurrentActivity(activity);
                // Only the 0 to 1 transition posts the foreground event: when activity A opens B,
                // B starts (count 2) before A stops (count 1), so moving between activities posts
                // neither event.
                activityCount++;
                if (activityCount == 1) {
                    mIsAppInBackground = false;
                    EventBus.getDefault().post(new AppEnterForegroundEvent());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CurrentActivityManager.getInstance().setCurrentActivity(activity);
                EventBus.getDefault().post(new OnActivityResumedEvent(activity.toString()));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                EventBus.getDefault().post(new OnActivityPausedEvent(activity.toString()));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // Reaching zero means the last started activity stopped, so the background event
                // fires once per trip to the background.
                if (activityCount == 0) {
                    mIsAppInBackground = true;
                    EventBus.getDefault().post(new AppEnterBackgroundEvent());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    public boolean isAppInBackground() {
        return mIsAppInBackground;
    }


}
