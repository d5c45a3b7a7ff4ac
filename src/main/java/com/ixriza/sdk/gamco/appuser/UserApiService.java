/*
 * Packs the role, photo, game user id and server id into a map under the server's field names and
 * turns it into a request body. It then sends that body through the social API's updateGameUser
 * via RequestManager, which reports the outcome to the caller's subscriber.
 */
package com.ixriza.sdk.gamco.appuser;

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

class UserApiService
{
    static void updateGameUser(String gameRole, String sysPhoto, String gameuserid, String serverid, HttpResultSubscriber subscriber)
    {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("role", gameRole);
        // The photo argument is sent under the key "avatar".
        requestMap.put("avatar", sysPhoto);
        requestMap.put("gameUserId", gameuserid);
        requestMap.put("serverId", serverid);
        Observable<HttpResult> observable = SdkServiceFactory.getSocialApiService().updateGameUser(SdkRequestBodyFactory.createRequestBody(requestMap));
        RequestConfig requestConfig = new RequestConfig(true);
        // Every call sets a fresh ResponseConfig(false) on the subscriber, whatever config the
        // caller built it with.
        subscriber.setResponseConfig(new ResponseConfig(false));
        RequestManager.getInstance().request(observable, requestConfig, subscriber);
    }
}
