/*
 * Issues the three configuration requests to the social API service: a change check that carries
 * the stored update times, and two fetches, one for game info and one for game settings. Each
 * method builds a string-keyed request map and turns it into a body with SdkRequestBodyFactory. It
 * then gets an Observable from the service, sets a ResponseConfig on the caller's subscriber and
 * hands all three to the RequestManager singleton, which delivers the result to that subscriber.
 */
package com.ixriza.sdk.gamco.config;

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

class ConfigHttpHelper {
    static void getGameInfo(HttpResultSubscriber subscriber) {
        // The map stays empty, so this request body carries no parameters of its own.
        Map<String, Object> requestMap = new HashMap<>();
        Observable<HttpResult> observable = SdkServiceFactory.getSocialApiService().getGameInfo(SdkRequestBodyFactory.createRequestBody(requestMap));
        RequestConfig requestConfig = new RequestConfig(true);
        // This is set on the subscriber after the subscriber was built, so it comes later than any
        // ResponseConfig the caller passed to the subscriber's constructor.
        subscriber.setResponseConfig(new ResponseConfig(false));
        RequestManager.getInstance().request(observable, requestConfig, subscriber);
    }

    static void getGameConfig(String settingsUpdateTime, String gameInfoUpdateTime, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        // Both times arrive as decimal strings; for example, a stored 1700 is sent as "1700".
        requestMap.put("settingsUpdateTime", settingsUpdateTime);
        requestMap.put("gameInfoUpdateTime", gameInfoUpdateTime);
        Observable<HttpResult> observable = SdkServiceFactory.getSocialApiService().getGameConfig(SdkRequestBodyFactory.createRequestBody(requestMap));
        RequestConfig requestConfig = new RequestConfig(true);
        subscriber.setResponseConfig(new ResponseConfig(false));
        RequestManager.getInstance().request(observable, requestConfig, subscriber);
    }

    static void getGameSettings(HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        Observable<HttpResult> observable = SdkServiceFactory.getSocialApiService().getGameSettings(SdkRequestBodyFactory.createRequestBody(requestMap));
        RequestConfig requestConfig = new RequestConfig(true);
        subscriber.setResponseConfig(new ResponseConfig(false));
        RequestManager.getInstance().request(observable, requestConfig, subscriber);
    }

}
