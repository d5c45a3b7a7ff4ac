/*
 * Issues the two hot-issue network requests, an update check and a full FAQ fetch. Each one posts
 * a body holding only the app language and passes the result to the caller's subscriber through
 * RequestManager.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.faq;

import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class HotIssuesHttpHelper {

    static void getVeteranFaqUpdate(HttpResultSubscriber httpResultSubscriber) {
        Map<String, Object> map = createMapWithLanguage();
        Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().getVeteranFaqUpdate(SdkRequestBodyFactory.createRequestBody(map));

        RequestConfig requestConfig = new RequestConfig(true);
        // Set on the subscriber before the request starts, so the response is handled with it; the
        // full-fetch call leaves the subscriber's own response config untouched.
        httpResultSubscriber.setResponseConfig(new ResponseConfig(false));

        RequestManager.getInstance().request(observable, requestConfig, httpResultSubscriber);
    }

    static void getAllVeteranFaqs(HttpResultSubscriber httpResultSubscriber) {
        Map<String, Object> map = createMapWithLanguage();
        Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().getAllVeteranFaqs(SdkRequestBodyFactory.createRequestBody(map));

        // Same request config as the update call; the two calls differ only in the response config
        // and the service method.
        RequestConfig requestConfig = new RequestConfig(true);

        RequestManager.getInstance().request(observable, requestConfig, httpResultSubscriber);
    }

    /**
     * Every request body carries "lang" taken from GlobalManager's app language. This is read
     * separately from IxriZaGame.LANGUAGE, which keys HotIssuesCache.
     */
    private static Map<String, Object> createMapWithLanguage() {
        Map<String, Object> map = new HashMap<>();
        String lang = GlobalManager.getInstance().getAppLanguage();
        map.put("lang", lang);
        return map;
    }
}
