/*
 * Retrofit interface for multipart file uploads in which the full target address is passed per
 * call through @Url. One variant sends only the file part; the other also sends a part named
 * "request".
 */
package com.ixriza.sdk.web.upload;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface WebUploadFileApiService {

    @Multipart
    @POST()
    Observable<HttpResult> uploadFile(@Url String path, @Part MultipartBody.Part file);

    @Multipart
    @POST()
    Observable<HttpResult> uploadFile(@Url String path, @Part("request") RequestBody requestBody, @Part MultipartBody.Part file);
}
