/*
 * Static holder for the SDK version and publish date: each getter that finds its value null first
 * calls ConfigUtil.initConfig with the application context, then returns the field, which can
 * still be null.
 */
package com.ixriza.sdk.base.env;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.ConfigUtil;
import com.ixriza.sdk.base.utils.LogUtil;

public class SDKVersion {
    private static String SDK_VERSION;
    private static String PUBLISH_DATE;

    public static String getSdkVersion() {
        if (SDK_VERSION == null) {
            ConfigUtil.initConfig(Global.getAppContext());
        }
        LogUtil.d("SDK_VERSION:" + SDK_VERSION);
        return SDK_VERSION;
    }

    public static void setSdkVersion(String sdkVersion) {
        SDK_VERSION = sdkVersion;
    }

    public static String getPublishDate() {
        if (PUBLISH_DATE == null) {
            ConfigUtil.initConfig(Global.getAppContext());
        }
        return PUBLISH_DATE;
    }
    public static void setPublishDate(String date) {
        PUBLISH_DATE = date;
    }
    /**
     * True only when both fields are non-null.
     */
    public static boolean hasSetVersion() {
        return SDK_VERSION != null && PUBLISH_DATE !=null;
    }
}
