/*
 * Collects a snapshot of app, device, network, locale and push-token values into one flat
 * JSONObject under fixed lowercase keys. The values come from SDK singletons and device and
 * network utility classes. BaseDataRequestBodyFactory uses the result as the base object that ad
 * report extras are merged into and can override.
 */
package com.ixriza.sdk.data.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.game.GameCache;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.provider.TokenProvider;
import com.ixriza.sdk.base.utils.AppUtil;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.base.utils.DeviceUtil;
import com.ixriza.sdk.base.utils.NetworkUtil;
import com.ixriza.sdk.gamecore.IxriZaGame;

import org.json.JSONObject;

public class DeviceInfoUtil {

    /**
     * A new object is built on every call, so callers may add keys to it freely. Only the two ids,
     * the app version and the push token get fallbacks here. Any other value that comes back null
     * leaves its key absent, because JSONObject.put with null stores nothing.
     */
    public JSONObject getInfo(Context context) {
        String packageName = AppUtil.getPackageName(context);
        String appVersion = GameCache.getInstance().getAppVersion();
        if (TextUtils.isEmpty(appVersion)) {
            // An empty or null app version is reported as the literal unknown, while empty ids
            // below become empty strings.
            appVersion = "unknown";
        }
        String sysVersion = DeviceUtil.getOSVersion();
        String deviceId = OriginalIdManager.getInstance().getOriginalId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        } else {
            // Non-empty ids are upper-cased, so for example ab12-cd is sent as AB12-CD, in both
            // the deviceid and ad_deviceid fields.
            deviceId = deviceId.toUpperCase();
        }

        String androidId = DeviceUtil.getAndroidId(context);

        String imei = DeviceUtil.getImei(context);

        String adDeviceId = OriginalIdManager.getInstance().getAdId();
        if (TextUtils.isEmpty(adDeviceId)) {
            adDeviceId = "";
        } else {
            adDeviceId = adDeviceId.toUpperCase();
        }
        String isJailBreak = DeviceUtil.isJailbreak();
        String mac = DeviceUtil.getMacAddress(context);
        String deviceModel = DeviceUtil.getDeviceModel();
        String screenWidth = DeviceUtil.getScreenWidth(context);
        String screenHeight = DeviceUtil.getScreenHeight(context);

        String network = NetworkUtil.getNetworkType(context);
        String carrier = NetworkUtil.getCarrier(context);
        String channel = IxriZaGame.CHANNEL;
        String language = DeviceUtil.getDeviceLanguageForAdReport();
        String serialNumber = DeviceUtil.getSerialNumber(context);

        String timezone= DateUtil.getTimeZone();
        String sdkVersion = SDKVersion.getSdkVersion();

        String deviceToken = TokenProvider.getPushToken();
        // Only null is replaced here; an empty token is kept as it is.
        if (deviceToken == null) {
            deviceToken = "";
        }


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform","android");
            jsonObject.put("deviceid",deviceId);
            jsonObject.put("ad_deviceid", adDeviceId);
            jsonObject.put("appversion", appVersion);
            jsonObject.put("mac", mac);
            jsonObject.put("screenwidth",screenWidth);
            jsonObject.put("screenheight",screenHeight);
            jsonObject.put("osversion",sysVersion);
            jsonObject.put("network",network);
            jsonObject.put("lang", language);
            jsonObject.put("devicemodel", deviceModel);
            jsonObject.put("bundleid", packageName);
            jsonObject.put("jailbreak", isJailBreak);
            jsonObject.put("channel",channel);
            jsonObject.put("carrier",carrier);
            jsonObject.put("sn",serialNumber);
            jsonObject.put("imei",imei);
            jsonObject.put("androidid",androidId);
            jsonObject.put("timezone",timezone);
            jsonObject.put("sdkversion",sdkVersion);
            jsonObject.put("devicetoken",deviceToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
