/*
 * Retrofit declarations for the ad-side reporting endpoints. Each method posts a body built by the
 * caller, usually through BaseDataRequestBodyFactory, to index.php with the s query parameter
 * naming the action. The call is emitted as an RxJava Observable of HttpResult, and nothing is
 * sent until it is subscribed. BaseDataServiceFactory binds these paths to
 * ServerUrlManager.BASE_AD_URL.
 */
package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BaseAdvertisingApiService {

    /**
     *激活操作
     */
    @POST("index.php?s=Report/activate")
    Observable<HttpResult> reportActivate(@Body RequestBody body);

    /**
     * 渠道操作统计
     */
    @POST("index.php?s=Report/channel")
    Observable<HttpResult> reportChannel(@Body RequestBody body);

    /**
     * 通用事件统计
     */
    @POST("index.php?s=Report/event")
    Observable<HttpResult> reportEvent(@Body RequestBody body);

    /**
     * 账号登录
     */
    @POST("index.php?s=Report/login")
    Observable<HttpResult> reportLogin(@Body RequestBody body);

    /**
     * 在线统计
     */
    @POST("index.php?s=Report/online")
    Observable<HttpResult> reportOnline(@Body RequestBody body);
    
    /**
     * 大数据上报
     */
    @POST("index.php?s=Report/sdk_report")
    Observable<HttpResult> reportToBigData(@Body RequestBody body);

    /**
     * 上报错误接口
     */
    @POST("index.php?s=Report/error")
    Observable<HttpResult> reportError(@Body RequestBody body);

    /**
     * 上报模拟器接口
     */
    @POST("index.php?s=Report/emulator")
    Observable<HttpResult> reportEmulator(@Body RequestBody body);

    /**
     * 引导上报接口
     */
    @POST("index.php?s=Report/guide")
    Observable<HttpResult> reportGuide(@Body RequestBody body);

    /**
     * Launch report, on the same Report route as the other methods.
     */
    @POST("index.php?s=Report/launch")
    Observable<HttpResult> reportLaunch(@Body RequestBody body);
}
