/*
 * Retrofit declaration of one JSON-body POST to the relative path report, which
 * BaseDataServiceFactory resolves against BASE_REPORT_URL.
 */
package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BaseBusinessDataApiService {

    /**
     * 通用日志上报
     */

    @POST("report")
    Observable<HttpResult> dateReport(@Body RequestBody body);

}
