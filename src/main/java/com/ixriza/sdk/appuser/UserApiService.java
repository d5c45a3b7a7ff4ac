/*
 * Builds a request body from role, avatar, game user id and server id and sends it to the social
 * API's updateGameUser call. RequestManager runs the request and reports the result to the
 * caller's subscriber.
 */
package com.ixriza.sdk.appuser;

import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

class UserApiService {
    static void updateGameUser(String role, String avatar, String gameuserid, String serverid, HttpResultSubscriber subscriber) {
        Map<String, Object> param = new HashMap<>();
        param.put("role", role);
        param.put("avatar", avatar);
        param.put("gameUserId", gameuserid);
        param.put("serverId", serverid);
        Observable<HttpResult> observable = SdkServiceFactory.getSocialApiService().updateGameUser(SdkRequestBodyFactory.createRequestBody(param));

        RequestConfig requestConfig = new RequestConfig(true);
        ResponseConfig responseConfig = new ResponseConfig(false);
        // Replaces whatever ResponseConfig the caller built the subscriber with, so this setting
        // applies whatever the caller chose.
        subscriber.setResponseConfig(responseConfig);
        RequestManager.getInstance().request(observable, requestConfig, subscriber);
    }
}
