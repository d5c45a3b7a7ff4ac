/*
 * Builds every push request body by merging a base map of session and identity fields with the
 * caller's map through RequestBodyFactory.
 */
package com.ixriza.sdk.push.http;

import com.ixriza.sdk.base.env.SDKVersion;
import com.ixriza.sdk.base.http.RequestBodyFactory;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.gamecore.IxriZaGame;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

class PushRequestBody {

    public static RequestBody create(Map<String, Object> bodyMap) {
        // The base values are read fresh on each call, so a new session id reaches the next
        // request. The base key clientversion holds the SDK version, whereas HttpHelper's
        // clientVersion holds the app version.
        Map<String, Object> baseMap = new HashMap<>();
        baseMap.put("clientversion", SDKVersion.getSdkVersion());
        baseMap.put("sessionid", UserProvider.getSessionId());
        baseMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        baseMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        baseMap.put("gameversion", IxriZaGame.GAME_VERSION);

        return RequestBodyFactory.createRequestBody(baseMap, bodyMap);
    }
}
