/*
 * Builds request bodies for user API calls by pairing the caller's parameters with a header map of
 * SDK version, session id, original id, device id and game version, then handing both to
 * RequestBodyFactory. The two methods differ only in where the session id comes from: the current
 * account, or a value the caller supplies.
 */
package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.http.RequestBodyFactory;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.user.base.AccountManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class BaseUserApiRequestBodyFactory {
    public static RequestBody createRequestBody(Map<String, Object> params) {
        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("clientversion", SDKVersion.getSdkVersion());
        headerMap.put("sessionid", AccountManager.getInstance().getCurrentAccountSessionId());
        headerMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        headerMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        headerMap.put("gameversion", IxriZaGame.GAME_VERSION);
        return RequestBodyFactory.createRequestBody(headerMap, params);
    }

    /**
     * Use this when a call must run under a session other than the current account's; the other
     * four header fields match those built by createRequestBody.
     */
    public static RequestBody createRequestBodyByOtherSessionId(Map<String, Object> params, String sessionId){
        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("clientversion", SDKVersion.getSdkVersion());
        headerMap.put("sessionid", sessionId);
        headerMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        headerMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        headerMap.put("gameversion", IxriZaGame.GAME_VERSION);
        return RequestBodyFactory.createRequestBody(headerMap, params);
    }
}
