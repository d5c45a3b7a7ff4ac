/*
 * Builds the multipart upload for an image byte array and picks the Retrofit call variant
 * depending on whether extra JSON parameters were given.
 */
package com.ixriza.sdk.web.upload;

import android.text.TextUtils;

import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.factory.ServiceFactory;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WebUploadFileUtil {

    private static WebUploadFileApiService getUploadFileApiService() {
        // Retrofit needs a base URL to build the service, but an absolute @Url passed to each call
        // replaces it.
        return ServiceFactory.getInstance().getService("http://www.google.com/", WebUploadFileApiService.class);
    }

    /**
     * @param url       请求Url
     * @param imgByte   图片
     * @param paramJson 上传文件同时传的参数（可为null）
     */
    public static Observable<HttpResult> uploadFile(String url, String paramJson, byte[] imgByte) {
        // The form field is "media" and the file name is the current millisecond time plus ".jpg",
        // so two uploads in the same millisecond get the same name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("media", System.currentTimeMillis() + ".jpg", RequestBody.create(MediaType.parse("multipart/form-data"), imgByte));
        RequestBody body = null;
        // TextUtils.isEmpty treats null and "" alike, so both send the file alone through the
        // single-part variant.
        if (!TextUtils.isEmpty(paramJson)) {
            body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramJson);
        }
        if (body == null) {
            return getUploadFileApiService().uploadFile(url, part);
        } else {
            return getUploadFileApiService().uploadFile(url, body, part);
        }
    }
}
