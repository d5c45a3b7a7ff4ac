/*
 * Builds the request body that every avatar call sends, merging fixed client and session fields
 * with the call's own data.
 */
package com.ixriza.sdk.avatar.http;

import com.ixriza.sdk.game.base.EventReceiver;
import com.ixriza.sdk.game.base.http.download.RequestBodyFactory;
import com.ixriza.sdk.game.base.provider.CoreProvider;
import com.ixriza.sdk.game.base.provider.UserProvider;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class AvatarRequestBodyFactory {

    /**
     * Version strings are fixed literals; session, device, user and game-user ids are read fresh
     * on every call, so a request built before login carries whatever those providers return at
     * that moment. How the two maps are merged, and which one wins on a shared key, is left to
     * RequestBodyFactory.
     */
    public static RequestBody createRequestBody(Map<String, Object> dataMap) {
        Map<String, Object> baseDataMap = new HashMap<>();
        baseDataMap.put("clientversion", "2.21.1");
        baseDataMap.put("avatarversion", "2.21.1");
        baseDataMap.put("sessionid", UserProvider.getSessionId());
        baseDataMap.put("deviceid", CoreProvider.getDeviceId());
        baseDataMap.put("userId", UserProvider.getUserId());
        baseDataMap.put("gameUserId", EventReceiver.getInstance().getmGameUserID());
        return RequestBodyFactory.createRequestBody(baseDataMap, dataMap);
    }
}
