/*
 * Starts one analytics platform per trackInstall call, so enabling several needs one call each;
 * the Firebase and Adjust report utilities stay inactive until their case here has run.
 */
package com.ixriza.sdk.data.util;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;
import com.ixriza.sdk.data.PlatformType;

/**
 * 统计平台初始化对外接口
 */

public class SDTrackSDK {

    public static String[] conversionIds = new String[2];

    /**
     * @param platformType 平台类型
     * @param channelName  平台应用标识（Facebook应用ID或Adjust应用token）
     * @param extra 未使用
     * @param activity Activity
     */

    public static void trackInstall(PlatformType platformType, String channelName, String extra, Activity activity) {
        // channelName is the Facebook app id or the Adjust app token, while Firebase needs only
        // the context; a null platformType throws NullPointerException.
        switch (platformType) {
            case FACEBOOK:
                AppEventsLogger.activateApp(activity.getApplication(), channelName);
                break;
            case FIREBASE:
                FirebaseUtil.activityApp(activity.getApplicationContext());
                break;
            case ADJUST:
                AdjustUtil.init(activity.getApplication(), channelName);
                break;
            default:
                break;
        }
    }
}
