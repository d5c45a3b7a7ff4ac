/*
 * Retrofit interface for the user center's POST endpoints: account and guest login and
 * registration, guest binding, account info, email verification and binding, password reset and
 * change, and the latest-login records. Every method takes a prebuilt RequestBody, normally from
 * BaseUserApiRequestBodyFactory, and returns an RxJava Observable of HttpResult that
 * RequestManager subscribes to.
 */
package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BaseUserApiService {
    @POST("user/login")
    Observable<HttpResult> userLogin(@Body RequestBody body);

    @POST("user/reg")
    Observable<HttpResult> userReg(@Body RequestBody body);

    @POST("visitor/reg")
    Observable<HttpResult> visitorReg(@Body RequestBody body);

    @POST("visitor/login")
    Observable<HttpResult> visitorLogin(@Body RequestBody body);

    /**
     * Used by GuestManager.guestBindWithEmail.
     */
    @POST("visitor/bind")
    Observable<HttpResult> visitorBind(@Body RequestBody body);

    @POST("user/getInfo")
    Observable<HttpResult> getInfo(@Body RequestBody body);

    @POST("user/getEmailVc")
    Observable<HttpResult> getEmailVc(@Body RequestBody body);

    @POST("user/emailBind")
    Observable<HttpResult> emailBind(@Body RequestBody body);

    @POST("user/resetPassword")
    Observable<HttpResult> resetPassword(@Body RequestBody body);

    @POST("user/modifyPassword")
    Observable<HttpResult> modifyPassword(@Body RequestBody body);

    @POST("user/getLatestLogin")
    Observable<HttpResult> getLatestLogin(@Body RequestBody body);

    @POST("user/removeLatestLogin")
    Observable<HttpResult> removeLatestLogin(@Body RequestBody body);
}
