/*
 * Wraps the AppsFlyer SDK. initAppsFlyer configures the shared AppsFlyerLib instance and starts
 * tracking, getAppsflyerId reads back the AppsFlyer UID, and the report methods send named in-app
 * events against the global application context. SDTrackSDK calls the initialisation first and
 * then reads the UID to post it to the backend.
 */
package com.ixriza.sdk.data.analysis.ad;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.utils.ActivationInfoUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerUtil {
    /**
     * 初始化 AppsFlyer
     * @param application context
     * @param key AppsFlyer 的 key
     */
    public static void initAppsFlyer(Application application,String key){
        AppsFlyerLib.getInstance().init(key, null);
        AppsFlyerLib.getInstance().setCustomerUserId(SDKDeviceIdManager.getInstance().getDeviceId());//将设备Id设为AppsFlyer的customerUserId
        AppsFlyerLib.getInstance().setCurrencyCode("CNY");//应用货币代码（ISO 4217格式）
        AppsFlyerLib.getInstance().setImeiData(ActivationInfoUtil.getImei(application));
        AppsFlyerLib.getInstance().setAndroidIdData(TelephoneUtil.getAndroidId(application));
        AppsFlyerLib.getInstance().startTracking(application);
    }


    public static String getAppsflyerId(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    /**
     * The level travels as the value of af_level; for example, "10" gives {af_level: "10"} on
     * af_level_achieved.
     */
    public static void reportCastleLevel(String level){
        Map<String,Object> map = new HashMap<>();
        map.put("af_level", level);
        AppsFlyerLib.getInstance().trackEvent(Global.getAppContext(), "af_level_achieved",map);
    }

    public static void reportRegister(){
        AppsFlyerLib.getInstance().trackEvent(Global.getAppContext(), "af_complete_registration", null);
    }

    public static void reportLogin() {
        AppsFlyerLib.getInstance().trackEvent(Global.getAppContext(), "af_login", null);
    }

    /**
     * Both IDs go into the event map, under the keys gameUserId and serverId.
     */
    public static void reportFinishGuide(String gameUserId,String serverId){
        Map<String,Object> map = new HashMap<>();
        map.put("gameUserId", gameUserId);
        map.put("serverId", serverId);
        AppsFlyerLib.getInstance().trackEvent(Global.getAppContext(), "af_tutorial_completion", map);
    }

    public static void reportShare(){
        AppsFlyerLib.getInstance().trackEvent(Global.getAppContext(), "af_share", null);
    }

    public static void reportJoinGroup() {
        AppsFlyerLib.getInstance().trackEvent(Global.getAppContext(), "join_group", null);
    }
}
