/*
 * Retrofit interface for reporting to the ad server. Each method POSTs a caller-built RequestBody
 * and returns an RxJava Observable of HttpResult, which sends nothing until it is subscribed.
 * DataServiceFactory binds this interface to ServerUrlManager.BASE_AD_URL.
 */
package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdvertisingApiService {

    /**
     * All nine routes share index.php and differ only in the s query value, so a new report type
     * needs just another method with its own route.
     */
    @POST("index.php?s=Report/login")
    Observable<HttpResult> reportLogin(@Body RequestBody body);

    @POST("index.php?s=Report/error")
    Observable<HttpResult> reportError(@Body RequestBody body);

    @POST("index.php?s=Report/guide")
    Observable<HttpResult> reportGuide(@Body RequestBody body);

    @POST("index.php?s=Report/online")
    Observable<HttpResult> reportOnline(@Body RequestBody body);

    @POST("index.php?s=Report/activate")
    Observable<HttpResult> reportActivate(@Body RequestBody body);

    @POST("index.php?s=Report/launch")
    Observable<HttpResult> reportLaunch(@Body RequestBody body);

    @POST("index.php?s=Report/event")
    Observable<HttpResult> reportEvent(@Body RequestBody body);

    @POST("index.php?s=Report/channel")
    Observable<HttpResult> reportChannel(@Body RequestBody body);

    @POST("index.php?s=Report/emulator")
    Observable<HttpResult> reportEmulator(@Body RequestBody body);



}
