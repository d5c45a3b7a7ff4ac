/*
 * Builds the okhttp request bodies posted by the reporting services. createBigDataRequestBody
 * fills a flat map with app, device, user and SDK fields, merges the caller's params, signs the
 * map and writes it as JSON. createRequestBodyForAd adds version and id fields to params. It then
 * lays extraInfo over DeviceInfoUtil's device snapshot, turns the result into a JSON string and
 * URL-encodes it. Both params and that string are handed to RequestBodyFactory.createRequestBody.
 */
package com.ixriza.sdk.data.base.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.http.HttpSignatureHelper;
import com.ixriza.sdk.base.http.RequestBodyFactory;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.data.base.util.DeviceInfoUtil;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.sdk.utils.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataRequestBodyFactory {

    public static RequestBody createBigDataRequestBody(String tableName, String eventName, Map<String, Object> params) {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", IxriZaGame.APPID);
        String adId = OriginalIdManager.getInstance().getAdId();
        if (TextUtils.isEmpty(adId)) {
            adId = "";
        }
        map.put("deviceid", adId);

        String ifId = SDKDeviceIdManager.getInstance().getIfID();
        if (TextUtils.isEmpty(ifId)) {
            ifId = "";
        }
        map.put("ifid", ifId);

        String ltid = UserProvider.getUserId();
        if (TextUtils.isEmpty(ltid)) {
            ltid = "";
        }

        map.put("ltid", ltid);
        map.put("tablename", tableName);
        map.put("eventname", eventName);
        map.put("createtime", TimeUtil.getCurrentTimeBySecond());
        map.put("platform", "android");
        String gameVersion = IxriZaGame.GAME_VERSION;

        if (TextUtils.isEmpty(gameVersion)) {
            gameVersion = "";
        }
        map.put("appversion", gameVersion);
        map.put("bundleid", Global.getAppContext().getPackageName());

        IxriZaLanguage ixriZaLanguage = IxriZaGame.LANGUAGE;
        if (ixriZaLanguage == null) {
            ixriZaLanguage = IxriZaLanguage.ENGLISH;
        }
        map.put("lang", ixriZaLanguage.getLang());
        map.put("sdkversion", SDKVersion.getSdkVersion());
        map.put("securemode", "MD5");

        // Caller params are merged after the built-in fields, so a caller key such as appid or
        // createtime replaces the default. The sign is computed after this merge and therefore
        // covers the final values.
        if (params != null && params.size() > 0) {
            map.putAll(params);
        }
        // The sign is put last, so a caller-supplied sign key is always overwritten. If signing
        // throws, the body is still built, with an empty sign.
        try {
            String sign = HttpSignatureHelper.generateSign(map);
            map.put("sign", sign);
        } catch (Exception e) {
            map.put("sign", "");
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(map));
    }

    /**
     * A null params is replaced with a new map. A non-null params is the caller's own map and is
     * changed in place: the four fields below overwrite any keys with the same names.
     */
    public static RequestBody createRequestBodyForAd(Map<String, Object> extraInfo, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("clientversion", SDKVersion.getSdkVersion());
        params.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        params.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        params.put("gameversion", IxriZaGame.GAME_VERSION);
        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }
        // A null extraInfo has already become an empty map, so the device snapshot is still sent.
        // If encoding failed, null is passed as the second argument.
        return RequestBodyFactory.createRequestBody(params, encodeWithDeviceInfo(extraInfo));
    }

    public static RequestBody createRequestBodyForAd(Map<String, Object> extraInfo) {
        return createRequestBodyForAd(extraInfo, null);
    }

    /**
     * Uses form encoding. For example, {"a":"b c"} becomes %7B%22a%22%3A%22b+c%22%7D. On a JSON or
     * encoding exception, the stack trace is printed and null is returned.
     */
    private static String encodeWithDeviceInfo(Map<String, Object> params) {
        try {
            return URLEncoder.encode(convertJsonWithDeviceInfo(params), "UTF-8");
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Caller entries are put after the device fields, so a key such as deviceid or channel in
     * params replaces the device value. Null values are stored as empty strings, because
     * JSONObject.put with null removes the key instead of keeping it.
     */
    private static String convertJsonWithDeviceInfo(Map<String, Object> params) throws JSONException {
        DeviceInfoUtil util = new DeviceInfoUtil();
        JSONObject jsonObject = util.getInfo(Global.getAppContext());
        for (Map.Entry<String, Object> entity : params.entrySet()) {
            jsonObject.put(entity.getKey(), entity.getValue() == null ? "" : entity.getValue());
        }

        return jsonObject.toString();

    }

}
