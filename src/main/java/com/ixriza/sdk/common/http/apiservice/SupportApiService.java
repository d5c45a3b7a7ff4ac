/*
 * Declares the customer-support endpoints as a Retrofit interface: help requests ("aid"), support
 * tickets, support messages and FAQ lookups. Each call POSTs to a path relative to
 * BASE_SUPPORT_URL. Each returns an Observable of HttpResult that, with Retrofit's RxJava 2
 * adapter, only sends once subscribed. Path spelling is inconsistent across groups (camelCase
 * under aid, lowercase under support and faq), and each path must be kept exactly as written.
 */
package com.ixriza.sdk.common.http.apiservice;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface SupportApiService {

    @POST("user/actionaudit")
    Observable<HttpResult> actionAudit(@Body RequestBody requestBody);

    @POST("aid/submit")
    Observable<HttpResult> aidSubmit(@Body RequestBody requestBody);

    @POST("aid/isShowAid")
    Observable<HttpResult> isShowAid(@Body RequestBody requestBody);

    /**
     * Do not confuse this with getSession further down. This one posts to aid/getSession, while
     * getSession posts to support/getsession, a different endpoint.
     */
    @POST("aid/getSession")
    Observable<HttpResult> getPendingSession(@Body RequestBody requestBody);

    @POST("aid/closeQuestion")
    Observable<HttpResult> closeQuestion(@Body RequestBody requestBody);

    @POST("aid/reply")
    Observable<HttpResult> replyPendingSession(@Body RequestBody requestBody);

    @POST("aid/getQuestionList")
    Observable<HttpResult> getQuestionList(@Body RequestBody requestBody);

    /**
     * The method name says CloseQuestion, but the path it posts to is getClosedQuestionList.
     */
    @POST("aid/getClosedQuestionList")
    Observable<HttpResult> getCloseQuestionList(@Body RequestBody requestBody);

    @POST("aid/evaluateQuestion")
    Observable<HttpResult> evaluateQuestion(@Body RequestBody requestBody);

    @POST("aid/getAllVeteranFaqs")
    Observable<HttpResult> getAllVeteranFaqs(@Body RequestBody requestBody);

    @POST("aid/getVeteranFaqUpdate")
    Observable<HttpResult> getVeteranFaqUpdate(@Body RequestBody requestBody);

    @POST("support/reply")
    Observable<HttpResult> replySupport(@Body RequestBody requestBody);

    @POST("support/evaluate")
    Observable<HttpResult> evaluate(@Body RequestBody requestBody);

    /**
     * getSupportList and getSupportCount are separate calls, so a count and a list fetched one
     * after the other can disagree if data changes in between.
     */
    @POST("support/getlist")
    Observable<HttpResult> getSupportList(@Body RequestBody requestBody);

    @POST("support/getcount")
    Observable<HttpResult> getSupportCount(@Body RequestBody requestBody);

    @POST("support/delete")
    Observable<HttpResult> deleteSupport(@Body RequestBody requestBody);

    @POST("support/getsession")
    Observable<HttpResult> getSession(@Body RequestBody requestBody);

    @POST("message/getsupportunreadcount")
    Observable<HttpResult> getSupportUnreadCount(@Body RequestBody requestBody);

    @POST("message/getSupportAllUnreadMessages")
    Observable<HttpResult> getSupportAllUnreadMessages(@Body RequestBody requestBody);

    @POST("support/submit")
    Observable<HttpResult> submit(@Body RequestBody requestBody);

    /**
     * Unlike SocialApiService.uploadFile, this sends only the file part, with no request metadata
     * part. The path ends in ".do". The part must carry its own form name.
     */
    @Multipart
    @POST("image/upload.do")
    Observable<HttpResult> upload(@Part MultipartBody.Part file);

    @POST("support/getSupportDetail")
    Observable<HttpResult> getSupportDetail(@Body RequestBody requestBody);

    @POST("faq/getsectionsbycode")
    Observable<HttpResult> getSectionsByCode(@Body RequestBody requestBody);

    @POST("faq/getquestionsbycode")
    Observable<HttpResult> getQuestionsByCode(@Body RequestBody requestBody);

    @POST("faq/getsinglequestionbycode")
    Observable<HttpResult> getSingleQuestionByCode(@Body RequestBody requestBody);

    @POST("faq/visitrecord")
    Observable<HttpResult> visitRecord(@Body RequestBody requestBody);

    @POST("faq/getfaqsbycode")
    Observable<HttpResult> getFaqsByCode(@Body RequestBody requestBody);

    @POST("faq/getupdate")
    Observable<HttpResult> getFaqUpdate(@Body RequestBody requestBody);
}
