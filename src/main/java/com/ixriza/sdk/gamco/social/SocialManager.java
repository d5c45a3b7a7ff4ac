package com.ixriza.sdk.gamco.social;

import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class SocialManager {
    /**
     * The map starts with the current userId. The provider is passed on so RequestManager can tie
     * the call to the activity lifecycle.
     */
    public static void getBoardDetail(LifecycleProvider<ActivityEvent> provider,long boardId,String from, HttpResultSubscriber subscriber) {
        Map<String,Object> requestMap = createMapWithUserid();
        requestMap.put("boardId", boardId);
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService().getBoardDetail(SdkRequestBodyFactory.createRequestBody(requestMap, from));
        RequestManager.getInstance().request(provider, httpResultObservable, subscriber);
    }

    /**
     * Unlike the detail reads, this sends no userId and no lifecycle provider.
     */
    public static void followBoard(long boardId, String from, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("boardId", boardId);
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService().followBoard(SdkRequestBodyFactory.createRequestBody(requestMap, from));
        RequestManager.getInstance().request(httpResultObservable, subscriber);
    }

    public static void cancelFollowBoard(long boardId, String from, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("boardId", boardId);
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService().cancelFollowBoard(SdkRequestBodyFactory.createRequestBody(requestMap, from));
        RequestManager.getInstance().request(httpResultObservable, subscriber);
    }

    /**
     * Same shape as getBoardDetail: userId plus postId, tied to the provider.
     */
    public static void getPostDetail(LifecycleProvider<ActivityEvent> provider, long postId, String from, HttpResultSubscriber subscriber) {
        Map<String,Object> requestMap = createMapWithUserid();
        requestMap.put("postId", postId);
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService().getPostDetail(SdkRequestBodyFactory.createRequestBody(requestMap, from));
        RequestManager.getInstance().request(provider, httpResultObservable, subscriber);
    }

    public static void likePost(long postId, String from, HttpResultSubscriber subscriber){
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("postId", postId);
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService().likePost(SdkRequestBodyFactory.createRequestBody(requestMap, from));
        // Uses the RequestConfig overload, as the other report and vote writes do; cancelLikePost
        // below uses the default overload.
        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(httpResultObservable, requestConfig, subscriber);
    }

    public static void cancelLikePost(long postId, String from, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("postId", postId);
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService().cancelLikePost(SdkRequestBodyFactory.createRequestBody(requestMap, from));
        RequestManager.getInstance().request(httpResultObservable, subscriber);
    }

    public static void replyPost(long postId, long commentId, String content, String from, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("postId", postId);
        // A commentId of 0 or less leaves the key out of the body. A positive id sends it along
        // with the post id and content.
        if (commentId > 0) {
            requestMap.put("commentId", commentId);
        }
        requestMap.put("content", content);
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService().replyPost(SdkRequestBodyFactory.createRequestBody(requestMap, from));
        RequestManager.getInstance().request(httpResultObservable, subscriber);
    }

    public static void deletePost(long id, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("postId", id);
        // Built without a "from" source, like editPost, reportPost and deleteSupportPost.
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService().deletePost(SdkRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(httpResultObservable, subscriber);
    }

    public static void editPost(long id, String content, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("postId", id);
        requestMap.put("content",content);
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService().editPost(SdkRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(httpResultObservable, subscriber);
    }

    /**
     * Goes to the support service, not the social one. The body carries the app language, type
     * "singleQuestion" and the given id.
     */
    public static void uploadVisitrecord(int id, final HttpResultSubscriber httpResultSubscriber){
        Map<String, Object> map = createMapWithLanguage();
        map.put("type","singleQuestion");
        map.put("id",id);
        Observable<HttpResult>  httpResultObservable = SdkServiceFactory.getSupportApiService().visitRecord(SdkRequestBodyFactory.createRequestBody(map));
        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(httpResultObservable, requestConfig, httpResultSubscriber);
    }

    public static void getAllBoardList(LifecycleProvider<ActivityEvent> provider, HttpResultSubscriber subscriber) {
        // The body is built from an empty map, so no userId or language is added.
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService().getAllBoardList(SdkRequestBodyFactory.createRequestBody(new HashMap<String, Object>()));
        RequestManager.getInstance().request(provider, httpResultObservable, subscriber);
    }

    /**
     * 删除客服帖子
     * @param postId 帖子id
     * @param type 帖子类型
     * @param subscriber
     */
    public static void deleteSupportPost(int postId, int type, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        // The support service takes its own keys, supportId and issueType, rather than postId.
        requestMap.put("supportId", postId);
        requestMap.put("issueType", type);

        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSupportApiService()
                .deleteSupport(SdkRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(httpResultObservable, subscriber);
    }

    public static void reportShare(long postId, long boardId, String shareWay, String lang, String from, HttpResultSubscriber subscriber) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("shareWay", shareWay);
        // lang comes from the caller here, not from the app language used by
        // createMapWithLanguage.
        requestMap.put("lang", lang);
        requestMap.put("postId", postId);
        requestMap.put("boardId", boardId);

        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService()
                .reportShare(SdkRequestBodyFactory.createRequestBody(requestMap, from));
        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(httpResultObservable, requestConfig, subscriber);
    }

    public static void reportPost(long postId, HttpResultSubscriber subscriber){
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("postId", postId);
        // reason is always sent as an empty string.
        requestMap.put("reason", "");
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService()
                .reportPost(SdkRequestBodyFactory.createRequestBody(requestMap));
        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(httpResultObservable, requestConfig, subscriber);
    }

    public static void votePost(long postId, long optionId, String from, HttpResultSubscriber subscriber){
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("postId", postId);
        requestMap.put("optionId", optionId);
        Observable<HttpResult> httpResultObservable = SdkServiceFactory.getSocialApiService()
                .votePost(SdkRequestBodyFactory.createRequestBody(requestMap, from));
        RequestConfig requestConfig = new RequestConfig(true);
        RequestManager.getInstance().request(httpResultObservable, requestConfig, subscriber);
    }

    /**
     * Adds "lang" set to the app language from GlobalManager.
     */
    public static Map<String, Object> createMapWithLanguage() {
        Map<String, Object> map = new HashMap<>();
        addLanguage(map);
        return map;
    }

    /**
     * Adds "userId" read from UserProvider at call time.
     */
    public static Map<String, Object> createMapWithUserid() {
        Map<String, Object> map = new HashMap<>();
        addUserId(map);
        return map;
    }

    private static void addUserId(Map<String, Object> requestMap) {
        requestMap.put("userId", UserProvider.getUserId());
    }

    private static void addLanguage(Map<String, Object> requestMap) {
        String lang = GlobalManager.getInstance().getAppLanguage();
        requestMap.put("lang", lang);
    }
}
