/*
 * Retrofit interface with a single POST to the relative path "report", bound to BASE_REPORT_URL;
 * ReportManager sends its signed events through it.
 */
package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DataApiService {

    @POST("report")
    Observable<HttpResult> dateReport(@Body RequestBody body);



}
