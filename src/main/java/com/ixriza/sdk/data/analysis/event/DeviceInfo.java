/*
 * Gathers a snapshot of device, app and network attributes into one JSONObject with fixed
 * lowercase keys. Most values come straight from ActivationInfoUtil, the two identifiers from
 * OriginalIdManager and the push token from TokenProvider. A few are normalized first, so empty or
 * null inputs become "" or "unknown" instead of dropping out.
 */
package com.ixriza.sdk.data.analysis.event;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.game.GameCache;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.provider.TokenProvider;
import com.ixriza.sdk.base.utils.ActivationInfoUtil;
import com.ixriza.sdk.gamecore.IxriZaGame;

import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Builds a new object on every call; nothing is cached, so the current ids and token are
     * re-read each time.
     */
    public JSONObject getInfo(Context context) {
        String bundleid = ActivationInfoUtil.getBundleID(context);
        String appversion = GameCache.getInstance().getAppVersion();
        // An empty or null cached version is reported as "unknown" rather than left blank.
        if (TextUtils.isEmpty(appversion)) {
            appversion = "unknown";
        }
        String osVersion = ActivationInfoUtil.getOSVersion();
        String originalId = OriginalIdManager.getInstance().getOriginalId();
        String deviceId;
        // The original id is upper-cased, e.g. "ab12" becomes "AB12"; when empty or null it is
        // sent as "" so the deviceid key is still present.
        if (TextUtils.isEmpty(originalId)) {
            deviceId = "";
        } else {
            deviceId = originalId.toUpperCase();
        }
        String androidId = ActivationInfoUtil.getAndroidID(context);
        String imei = ActivationInfoUtil.getImei(context);
        String adid = OriginalIdManager.getInstance().getAdId();
        String adDeviceId;
        // Same rule for the advertising id: upper-cased, or "" when empty or null.
        if (TextUtils.isEmpty(adid)) {
            adDeviceId = "";
        } else {
            adDeviceId = adid.toUpperCase();
        }
        String jailbreak = ActivationInfoUtil.isJailbreak();
        String mac = ActivationInfoUtil.getMACAddress(context);
        String devicemodel = ActivationInfoUtil.getDeviceModel();
        String screenWidth = ActivationInfoUtil.getScreenWidth(context);
        String screenHeight = ActivationInfoUtil.getScreenHeight(context);
        String network = ActivationInfoUtil.getNetworkType(context);
        String carrier = ActivationInfoUtil.getCarrier(context);
        String channel = IxriZaGame.CHANNEL;
        String lang = ActivationInfoUtil.getLanguage();
        String sn = ActivationInfoUtil.getSimSerialNumber();
        String timezone = ActivationInfoUtil.getTimeZone();
        String sdkversion = SDKVersion.getSdkVersion();

        String platform = "android";

        String deviceToken = TokenProvider.getPushToken();
        // Only null is replaced here; an empty token passes through as it is.
        if (deviceToken == null) {
            deviceToken = "";
        }

        // org.json removes a key whose value is null, so any helper above that returns null simply
        // leaves that field out of the object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("platform", platform);
            obj.put("deviceid", deviceId);
            obj.put("ad_deviceid", adDeviceId);
            obj.put("appversion", appversion);
            obj.put("mac", mac);
            obj.put("screenwidth", screenWidth);
            obj.put("screenheight", screenHeight);
            obj.put("osversion", osVersion);
            obj.put("network", network);
            obj.put("lang", lang);
            obj.put("devicemodel", devicemodel);
            obj.put("bundleid", bundleid);
            obj.put("jailbreak", jailbreak);
            obj.put("channel", channel);
            obj.put("carrier", carrier);
            obj.put("sn", sn);
            obj.put("imei", imei);
            obj.put("androidid", androidId);
            obj.put("timezone", timezone);
            obj.put("sdkversion", sdkversion);
            obj.put("devicetoken", deviceToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }
}
