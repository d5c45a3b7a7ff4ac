/*
 * Retrofit interface for the security password backend. Each method POSTs the RequestBody that the
 * caller builds to a path relative to the service's base URL, and returns an Observable of
 * HttpResult. The endpoints cover the email code, setting, modifying and checking the password,
 * two ways to close it, whether a check is needed, and the current status.
 */
package com.ixriza.sdk.user.securitypwd.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SecurityPwdApiService {

    @POST("safePass/getEmailVc")
    Observable<HttpResult> getEmailVc(@Body RequestBody body);

    @POST("safePass/setUserSafePass")
    Observable<HttpResult> setUserSafePass(@Body RequestBody body);

    @POST("safePass/modifySafePassword")
    Observable<HttpResult> modifySafePassword(@Body RequestBody body);

    @POST("safePass/checkSafePassword")
    Observable<HttpResult> checkSafePassword(@Body RequestBody body);

    @POST("safePass/closeByEmailVc")
    Observable<HttpResult> closeByEmailVc(@Body RequestBody body);

    @POST("safePass/closeBySafePass")
    Observable<HttpResult> closeBySafePass(@Body RequestBody body);

    @POST("safePass/isNeedSpCheck")
    Observable<HttpResult> isNeedSpCheck(@Body RequestBody body);

    @POST("safePass/getUserSafePassStatus")
    Observable<HttpResult> getUserSafePassStatus(@Body RequestBody body);
}
