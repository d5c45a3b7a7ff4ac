/*
 * Retrofit interface with two GET calls to a URL given at call time. One parses the response into
 * HttpResult; the other streams the raw body for DownLoadSubscriber.
 */
package com.ixriza.sdk.http;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface SimpleApiService {

    @GET
    Observable<HttpResult> get(@Url String url);

    /**
     * 文件下载使用OkHttp3.ResponseBody 方式下载
     * <p>
     * 需要添加@Streaming，否则文件全部写入内存，再写入SD卡，容易OOM
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
