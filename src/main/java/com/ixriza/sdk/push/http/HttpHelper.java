/*
 * Sends the two push HTTP calls. registerDevice builds a device profile, adds the user id and
 * token, wraps the map with PushRequestBody.create and posts it through PushServiceFactory's
 * service. reportMessageOpen waits for OriginalIdManager to load, then posts the open report the
 * same way. Both hand the Observable to RequestManager with a SimpleSubscriber, so callers get no
 * result back.
 */
package com.ixriza.sdk.push.http;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.utils.AppUtil;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.base.utils.DeviceUtil;
import com.ixriza.sdk.base.utils.NetworkUtil;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

    public static void registerDevice(String userId, String token) {
        // Both values are required; if either is empty, the request is skipped silently.
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(token)) {
            return;
        }
        Context context = Global.getAppContext();
        // The profile is a fresh HashMap, so the two keys added below go into the same request
        // body as the device fields.
        Map<String, Object> param = getPushDeviceInfo(context);
        param.put("userid", userId);
        param.put("devicetoken", token);
        Observable<HttpResult> observable = PushServiceFactory.getPushApiService().registerDevice(PushRequestBody.create(param));
        RequestConfig requestConfig = new RequestConfig(true);
        ResponseConfig responseConfig = new ResponseConfig(false);
        RequestManager.getInstance().request(observable, requestConfig, new SimpleSubscriber(responseConfig));
    }

    /**
     * Collects device, app and network facts under the field names the register endpoint uses.
     * isJailbreak, isAllowLocation and isTurnOn are stored as Boolean values, not strings.
     */
    private static Map<String, Object> getPushDeviceInfo(Context context) {
        String bundleId = context.getPackageName();

        String osVersion = DeviceUtil.getOSVersion();
        String deviceId = SDKDeviceIdManager.getInstance().getDeviceId();
        String adId = OriginalIdManager.getInstance().getAdId();
        // A missing ad id is sent as an empty string, not null. A present one is upper-cased, so
        // "abcd-12" becomes "ABCD-12".
        if (TextUtils.isEmpty(adId)) {
            adId = "";
        } else {
            adId = adId.toUpperCase();
        }
        String imei = DeviceUtil.getImei(context);
        // DeviceUtil reports this as a string, and only "1" maps to true.
        boolean isJailbreak = StringUtil.equals(DeviceUtil.isJailbreak(), "1");
        String mac = DeviceUtil.getMacAddress(context);
        String deviceModel = DeviceUtil.getDeviceModel();
        String screenWidth = DeviceUtil.getScreenWidth(context);
        String screenHeight = DeviceUtil.getScreenHeight(context);
        String networkType = NetworkUtil.getNetworkType(context);
        String carrier = NetworkUtil.getCarrier(context);
        String channel = IxriZaGame.CHANNEL;
        String lang = DeviceUtil.getDeviceLanguage();
        String sid = DeviceUtil.getSerialNumber(context);
        String timezone = DateUtil.getTimeZone();
        String sdkVersion = SDKVersion.getSdkVersion();
        String clientVersion = AppUtil.getAppVersion(context);
        String carrierName = NetworkUtil.getCarrierName(context);
        // isTurnOn is always reported as true and isAllowLocation as false; neither reads a device
        // setting.
        boolean isAllowedPush = true;
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("deviceid", deviceId);
        eventMap.put("adDeviceId", adId);
        eventMap.put("network", networkType);
        eventMap.put("channel", channel);
        eventMap.put("mac", mac);
        eventMap.put("imei", imei);
        eventMap.put("screenWidth", screenWidth);
        eventMap.put("screenHeight", screenHeight);
        eventMap.put("deviceModel", deviceModel);
        eventMap.put("bundleId", bundleId);
        eventMap.put("isJailbreak", isJailbreak);
        eventMap.put("carrier", carrier);
        eventMap.put("carrierName", carrierName);
        eventMap.put("sn", sid);
        eventMap.put("timezone", timezone);
        eventMap.put("isAllowLocation", false);
        eventMap.put("isTurnOn", isAllowedPush);
        eventMap.put("lang", lang);
        eventMap.put("clientVersion", clientVersion);
        eventMap.put("sdkVersion", sdkVersion);
        eventMap.put("osVersion", osVersion);

        return eventMap;
    }


    /**
     * Reports that a push message was opened. An empty msgInfo skips the report, while token is
     * sent as given.
     */
    public static void reportMessageOpen(final String token, final String msgInfo) {
        if (StringUtil.isEmpty(msgInfo)) {
            return;
        }
        // The request is built only inside this callback, so it goes out after the original id has
        // finished loading.
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                Map<String, Object> param = new HashMap<>();
                // The user id is read when the callback runs, not when reportMessageOpen was
                // called.
                param.put("userid", UserProvider.getUserId());
                // The id is read from the manager again instead of using the originalId argument.
                param.put("deviceid", OriginalIdManager.getInstance().getOriginalId());
                param.put("devicetoken", token);
                param.put("msginfo", msgInfo);

                Observable<HttpResult> observable = PushServiceFactory.getPushApiService().messageOpen(PushRequestBody.create(param));
                RequestConfig requestConfig = new RequestConfig(true);
                // There is no ResponseConfig here, unlike registerDevice, so SimpleSubscriber's
                // default is used.
                RequestManager.getInstance().request(observable, requestConfig, new SimpleSubscriber());
            }
        });
    }

}
