/*
 * Issues the three configuration requests. Each method wraps a parameter map into a request body
 * through SdkRequestBodyFactory and gets an Observable from the social API service. It then pairs
 * a RequestConfig(true) with the caller's subscriber and hands both to the RequestManager
 * singleton. Only the config request sends parameters, the two cached update times; the info and
 * settings requests send an empty map.
 */
package com.ixriza.sdk.config;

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

    static void getGameInfo(HttpResultSubscriber subscriber){
        Map<String,Object> param = new HashMap<>();
        Observable<HttpResult> observable = SdkServiceFactory.getSocialApiService().getGameInfo(SdkRequestBodyFactory.createRequestBody(param));
        RequestConfig requestConfig = new RequestConfig(true);
        ResponseConfig responseConfig = new ResponseConfig(false);
        // Replaces whatever ResponseConfig the subscriber was built with, so the caller's own
        // response setup does not reach the request.
        subscriber.setResponseConfig(responseConfig);
        RequestManager.getInstance().request(observable,requestConfig,subscriber);
    }

    static void getGameConfig(String settingsUpdateTime, String gameInfoUpdateTime, HttpResultSubscriber subscriber){
        Map<String,Object> param = new HashMap<>();
        // The times arrive as decimal strings; ConfigManager sends "0" when nothing is cached, for
        // example on first launch.
        param.put("settingsUpdateTime",settingsUpdateTime);
        param.put("gameInfoUpdateTime",gameInfoUpdateTime);
        Observable<HttpResult> observable = SdkServiceFactory.getSocialApiService().getGameConfig(SdkRequestBodyFactory.createRequestBody(param));
        RequestConfig requestConfig = new RequestConfig(true);
        ResponseConfig responseConfig = new ResponseConfig(false);
        subscriber.setResponseConfig(responseConfig);
        RequestManager.getInstance().request(observable,requestConfig,subscriber);
    }

    static void getGameSettings(HttpResultSubscriber subscriber){
        Map<String,Object> param = new HashMap<>();
        Observable<HttpResult> observable = SdkServiceFactory.getSocialApiService().getGameSettings(SdkRequestBodyFactory.createRequestBody(param));
        RequestConfig requestConfig = new RequestConfig(true);
        ResponseConfig responseConfig = new ResponseConfig(false);
        subscriber.setResponseConfig(responseConfig);
        RequestManager.getInstance().request(observable,requestConfig,subscriber);
    }
}
