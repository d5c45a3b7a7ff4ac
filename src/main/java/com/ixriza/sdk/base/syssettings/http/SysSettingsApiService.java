/*
 * Declares the two Retrofit POST endpoints for settings. Each takes a caller-built request body
 * and returns an Observable of HttpResult.
 */
package com.ixriza.sdk.base.syssettings.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SysSettingsApiService {

    @POST("sys/getConfig")
    Observable<HttpResult> getSupportConfig(@Body RequestBody body);

    @POST("sys/getSettings")
    Observable<HttpResult> getSupportSettings(@Body RequestBody body);
}
