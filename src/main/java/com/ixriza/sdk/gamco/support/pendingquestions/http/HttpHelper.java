/*
 * Sends a request to close a support question: the id goes into a map under the key "questionId",
 * the map becomes a request body for the support API's closeQuestion call, and the resulting
 * observable is run through the shared request manager, which reports to the caller's subscriber.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.http;

import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {
    public static void closeQuestion(int questionId, HttpResultSubscriber subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("questionId", questionId);
        Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().closeQuestion(SdkRequestBodyFactory.createRequestBody(map));
        RequestManager.getInstance().request(observable, subscriber);
    }

}
