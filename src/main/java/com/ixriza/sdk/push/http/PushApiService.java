/*
 * A Retrofit interface whose two methods POST a prebuilt body to paths under the push base URL and
 * return an RxJava Observable of HttpResult.
 */
package com.ixriza.sdk.push.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushApiService {

    /**
     * 上传设备token
     */
    @POST("device/register")
    Observable<HttpResult> registerDevice(@Body RequestBody body);
    
    /**
     * 上传消息打开情况
     */
    @POST("message/open")
    Observable<HttpResult> messageOpen(@Body RequestBody body);
    
}
