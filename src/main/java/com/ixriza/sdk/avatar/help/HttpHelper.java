/*
 * Wraps three avatar endpoints. Each method puts its arguments into a map, lets
 * AvatarRequestBodyFactory merge in the session and device fields, and hands the resulting
 * Observable to RequestManager so that the given subscriber receives the outcome.
 */
package com.ixriza.sdk.avatar.help;

import com.ixriza.sdk.avatar.http.AvatarRequestBodyFactory;
import com.ixriza.sdk.avatar.http.AvatarServiceFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {
    /**
     * Sends the server-side file name, as returned by an upload, under the key "picture" to make
     * it the submitted avatar.
     */
    public static void submitAvartar(String fileName, HttpResultSubscriber subscriber) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("picture", fileName);
        Observable<HttpResult> observable = AvatarServiceFactory.getAvatarApiService()
                .submitAvatar(AvatarRequestBodyFactory.createRequestBody(dataMap));
        RequestManager.getInstance().request(observable, subscriber);
    }

    /**
     * Reports an avatar by its URL under the key "avatarUrl"; the caller's subscriber decides what
     * happens on success or failure.
     */
    public static void reportAvartar(String url, HttpResultSubscriber subscriber) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("avatarUrl", url);
        Observable<HttpResult> observable = AvatarServiceFactory.getAvatarApiService()
                .reportAvatar(AvatarRequestBodyFactory.createRequestBody(dataMap));
        RequestManager.getInstance().request(observable, subscriber);
    }

    /**
     * Sends an empty data map, so the body holds only the common fields; AvatarImpl parses the
     * reply as FrozenTimeWrapper.
     */
    public static void getFrozenTime(HttpResultSubscriber subscriber) {
        Map<String, Object> dataMap = new HashMap<>();
        Observable<HttpResult> observable = AvatarServiceFactory.getAvatarApiService()
                .getFrozenTime(AvatarRequestBodyFactory.createRequestBody(dataMap));
        RequestManager.getInstance().request(observable, subscriber);
    }
}
