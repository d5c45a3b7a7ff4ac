/*
 * Builds and sends the support API's FAQ requests. Each one starts from a body holding the app
 * language, adds its own code field where needed, and hands the Observable to RequestManager. The
 * update and full-list calls pass a RequestConfig. The section and question calls pass the
 * activity's LifecycleProvider instead, so they depend on the lifecycle of the screen that asked.
 */
package com.ixriza.sdk.gamco.support.faq;

import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * FaqHttpHelper
 *
 * http operation helper
 */
public class FaqHttpHelper {

    static void getFaqUpdate(HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = createMapWithLanguage();

        Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().getFaqUpdate(SdkRequestBodyFactory.createRequestBody(requestMap));

        RequestConfig requestConfig = new RequestConfig(true);
        // Must be set on the subscriber before request(), since the response is handled through
        // that subscriber.
        subscriber.setResponseConfig(new ResponseConfig(false));
        RequestManager.getInstance().request(observable, requestConfig, subscriber);
    }

    static void getFaqsByCode(HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = createMapWithLanguage();

        Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().getFaqsByCode(SdkRequestBodyFactory.createRequestBody(requestMap));

        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(observable, requestConfig, subscriber);
    }

    /**
     * Takes the RxLifecycle provider so the request is tied to the lifecycle of the calling
     * activity, not run detached like the two calls above.
     */
    static void getSectionsByCode(LifecycleProvider<ActivityEvent> provider, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = createMapWithLanguage();

        Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().getSectionsByCode(SdkRequestBodyFactory.createRequestBody(requestMap));

        RequestManager.getInstance().request(provider, observable, subscriber);
    }


    static void getQuestionsByCode(LifecycleProvider<ActivityEvent> provider, String sectionCode, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = createMapWithLanguage();
        // Adds the section to fetch. Its key sits beside "lang" in the same body.
        requestMap.put("sectionCode", sectionCode);

        Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().getQuestionsByCode(SdkRequestBodyFactory.createRequestBody(requestMap));

        RequestManager.getInstance().request(provider, observable, subscriber);
    }

    public static void getSingleQuestionByCode(LifecycleProvider<ActivityEvent> provider, String questionCode, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = createMapWithLanguage();
        // Same pattern as the section query, with "questionCode" to select one question.
        requestMap.put("questionCode", questionCode);

        Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().getSingleQuestionByCode(SdkRequestBodyFactory.createRequestBody(requestMap));

        RequestManager.getInstance().request(provider, observable, subscriber);
    }

    /**
     * Every request body starts with "lang" from GlobalManager's app language, and callers add
     * their own fields. The local cache is chosen by IxriZaGame.LANGUAGE instead.
     */
    private static Map<String, Object> createMapWithLanguage() {
        // A new map on each call lets every request add its own keys without changing another
        // request's body.
        Map<String, Object> requestMap = new HashMap<>();
        String lang = GlobalManager.getInstance().getAppLanguage();
        requestMap.put("lang", lang);
        return requestMap;
    }
}
