/*
 * Builds OkHttp request bodies by pairing a fresh map of common fields with the caller's
 * parameters through RequestBodyFactory. The common fields are client version, session id,
 * original id, device id and game version. The two methods differ only in where the session id
 * comes from.
 */
package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.factory.RequestBodyFactory;
import com.ixriza.sdk.user.main.AccountManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class UserRequestBodyFactory {

    public static RequestBody createRequestBody(Map<String, Object> requestParameters) {
        Map<String, Object> commonParameters = new HashMap<>();
        commonParameters.put("clientversion", SDKVersion.getSdkVersion());
        // Reads the current account's session id when the body is built, so each request carries
        // whichever account is active at that moment.
        commonParameters.put("sessionid", AccountManager.getInstance().getCurrentAccountSessionId());
        commonParameters.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        commonParameters.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        commonParameters.put("gameversion", IxriZaGame.GAME_VERSION);
        return RequestBodyFactory.createRequestBody(commonParameters, requestParameters);
    }

    /**
     * Same as createRequestBody, except the caller's sessionId replaces the current account's.
     * This lets a request carry a session other than the active one.
     */
    public static RequestBody createRequestBodyByOtherSessionId(Map<String, Object> requestParameters, String sessionId) {
        Map<String, Object> commonParameters = new HashMap<>();
        commonParameters.put("clientversion", SDKVersion.getSdkVersion());
        commonParameters.put("sessionid", sessionId);
        commonParameters.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        commonParameters.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        commonParameters.put("gameversion", IxriZaGame.GAME_VERSION);
        return RequestBodyFactory.createRequestBody(commonParameters, requestParameters);
    }
}
