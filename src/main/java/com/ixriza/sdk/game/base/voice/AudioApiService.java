/*
 * Declares the Retrofit endpoints for voice files: a POST that fetches a stored file by id and a
 * multipart POST that sends a recorded file. Both carry appid, timestamp and sign query parameters
 * and return an RxJava Observable of HttpResult; AudioUploadUtils builds the signature and file
 * part for upload.
 */
package com.ixriza.sdk.game.base.voice;

import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AudioApiService {

    /**
     * 下载语音
     */
    @POST("file/download")
    Observable<com.ixriza.sdk.http.HttpResult> download(@Query("appid") String appid,
                                                       @Query("timestamp") String timestamp,
                                                       @Query("fileid") String fileid,
                                                       @Query("sign") String sign);

    /**
     * 上传语音
     */
    @Multipart
    @POST("file/upload")
    Observable<HttpResult> upload(@Query("appid") String appId,
                                  @Query("timestamp") String timestamp,
                                  @Query("sign") String sign,
                                  @Part MultipartBody.Part mFile);
}
