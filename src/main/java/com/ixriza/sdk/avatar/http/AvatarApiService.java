/*
 * Declares the Retrofit calls for the avatar endpoints, each posting a prepared body and returning
 * an RxJava Observable of the generic HttpResult. The cooldown, submit and report calls take a
 * single JSON body; the upload call is multipart.
 */
package com.ixriza.sdk.avatar.http;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Avatar Retrofit 接口
 **/

public interface AvatarApiService {

    @POST("avatar/getFrozenTime")
    Observable<HttpResult> getFrozenTime(@Body RequestBody requestBody);

    @POST("avatar/submit")
    Observable<HttpResult> submitAvatar(@Body RequestBody requestBody);

    @POST("avatar/report")
    Observable<HttpResult> reportAvatar(@Body RequestBody requestBody);

    /**
     * Two parts: the "request" part with the common fields, and the file part whose form field
     * name is set by the caller.
     */
    @Multipart
    @POST("avatar/upload")
    Observable<HttpResult> uploadFile(@Part("request") RequestBody description, @Part MultipartBody.Part file);
}
