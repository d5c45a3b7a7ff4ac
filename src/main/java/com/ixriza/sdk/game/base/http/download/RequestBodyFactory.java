/*
 * Builds OkHttp JSON request bodies for the SDK's HTTP calls. On the main path, the caller's
 * payload is serialized, URL-encoded and placed under "reqdata". It is then wrapped with fixed
 * client fields and any caller params, signed, and sent as JSON. createRequestBodyOriginal posts
 * the given map as-is, with none of these steps.
 */
package com.ixriza.sdk.game.base.http.download;

import com.google.gson.GsonBuilder;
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
     * A null map counts as empty, so reqdata becomes encoded "{}". For example, {"a":"b c"}
     * becomes %7B%22a%22%3A%22b+c%22%7D.
     */
    public static RequestBody createRequestBody(Map<String, Object> params, Map<String, Object> map) {
        String reqData;
        if (null == map) {
            reqData = encode(new HashMap<String, Object>());
        } else {
            reqData = encode(map);
        }
        return createRequestBody(params, reqData);
    }
    public static RequestBody createRequestBody(Map<String, Object> params, String reqData) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("platform", "android");
        requestParam.put("version", "1.0");
        requestParam.put("appid", IxriZaGame.APPID);
        requestParam.put("timestamp", TimeUtil.getCurrentTimeBySecond() + "");
        requestParam.put("securemode", "MD5");
        // GAME_ACTIVITY must be set before any request is built, because it is dereferenced here.
        requestParam.put("packagename", IxriZaGame.GAME_ACTIVITY.getPackageName());
        IxriZaLanguage language = IxriZaGame.LANGUAGE;
        requestParam.put("lang", (null == language) ? IxriZaLanguage.ENGLISH.getLang() : language.getLang());
        // Caller params are merged after the defaults, so a caller key such as "lang" replaces the
        // default. reqdata and sign are put afterwards and cannot be overridden.
        if (null != params && !params.isEmpty()) {
            requestParam.putAll(params);
        }
        requestParam.put("reqdata", reqData);
        // The sign covers every field, including reqdata. If signing throws, the body is still
        // sent with an empty sign.
        String sign = "";
        try {
            sign = HttpSignatureHelper.generateSign(requestParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParam.put("sign", sign);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), sortMapToJson(requestParam));
    }

    public static RequestBody createRequestBodyOriginal(Map<String, Object> params) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), sortMapToJson(params));
    }



    private static String encode(Map<String, Object> map) {
        try {
            return URLEncoder.encode(sortMapToJson(map), "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when serialization or encoding throws, so reqdata is then null.
        return null;

    }

    /**
     * 将map通过Gson转换成json
     */
    private static String sortMapToJson(Map<String, Object> params) {
        // disableHtmlEscaping keeps characters such as <, > and = literal in the JSON rather than
        // escaped.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(params);
    }
}
