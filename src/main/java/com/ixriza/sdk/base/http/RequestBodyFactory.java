/*
 * Assembles JSON request bodies. Request data is JSON-encoded and then URL-encoded into one
 * reqdata string. Common fields are added next: platform, version, app id, timestamp in seconds,
 * secure mode, package name and language. Caller extras are merged over those, the whole map is
 * signed by HttpSignatureHelper, and the result is sent as UTF-8 JSON. createRequestBodyOriginal
 * instead sends the caller's map as-is, with no common fields or sign.
 */
package com.ixriza.sdk.base.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.sdk.utils.TimeUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyFactory {
    /**
     * 创建请求体
     * @param extraUrlParams 额外的公共参数
     * @param reqDataMap 请求体参数，可以为null
     * @return
     */
    public static RequestBody createRequestBody(Map<String, Object> extraUrlParams, Map<String, Object> reqDataMap) {
        String reqData = null;
        // A null map is replaced by an empty one, so reqdata becomes the encoded "{}", that is
        // "%7B%7D".
        if (reqDataMap == null) {
            reqDataMap = new HashMap<>();
            reqData = encode(reqDataMap);
        } else {
            reqData = encode(reqDataMap);
        }
        return createRequestBody(extraUrlParams, reqData);
    }

    /**
     * 创建请求体
     * @param extraUrlParams 额外的公共参数
     * @param reqData 请求体参数，已经编码好了
     * @return
     */
    public static RequestBody createRequestBody(Map<String, Object> extraUrlParams, String reqData) {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", "android");
        map.put("version", "1.0");
        map.put("appid", IxriZaGame.APPID);
        map.put("timestamp", TimeUtil.getCurrentTimeBySecond() + "");
        map.put("securemode", "MD5");
        map.put("packagename", Global.getAppContext().getPackageName());
        // Falls back to English when no language has been set.
        IxriZaLanguage language = (IxriZaGame.LANGUAGE == null) ? IxriZaLanguage.ENGLISH : IxriZaGame.LANGUAGE;
        map.put("lang", language.getLang());

        // Extras are added after the defaults, so an extra "version" key replaces "1.0".
        if (extraUrlParams != null && !extraUrlParams.isEmpty()) {
            map.putAll(extraUrlParams);
        }

        // Put after the extras, so reqdata always holds the encoded request data, even if an extra
        // used the same key.
        map.put("reqdata", reqData);
        String sign = "";
        try {
            sign = HttpSignatureHelper.generateSign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added only after signing, so the sign is not part of its own input. If signing throws,
        // an empty sign is sent.
        map.put("sign", sign);

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        String json = sortMapToJson(map);
        return RequestBody.create(mediaType, json);

    }

    public static RequestBody createRequestBodyOriginal(Map<String, Object> extraUrlParams) {
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        String json = sortMapToJson(extraUrlParams);

        return RequestBody.create(mediaType, json);
    }


    private static String encode(Map<String, Object> reqData) {
        try {
            // Form encoding turns the JSON's braces and quotes into %-escapes and spaces into "+".
            return URLEncoder.encode(sortMapToJson(reqData), "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private static String sortMapToJson(Map<String, Object> map) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(map);
    }


}
