/*
 * Uploads one file's bytes as a multipart part to the social API and reports its progress to a
 * caller-supplied listener. uploadFile builds the part and hands the request to RequestManager. A
 * per-call HttpResultSubscriber then maps start, failure and success to UploadListener callbacks,
 * and on success turns the response's fileName array into a list of names.
 */
package com.ixriza.sdk.gamco.social;

import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区文件上传
 */
public class SocialUploadManager {

    public void uploadFile(String fileName, byte[] file, final UploadListener listener) {
        // Each upload's callbacks report to the listener passed with that call, so a later call
        // does not replace the listener that earlier in-flight uploads report to.
        RequestBody fileBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
        // The part goes under the form field media, with fileName as its file name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("media", fileName, fileBody);
        
        RequestBody nullBody = SdkRequestBodyFactory.createRequestBody(null);
        Observable<HttpResult> observable = SdkServiceFactory.getSocialApiService().uploadFile(nullBody, filePart);
        RequestManager.getInstance().request(observable, new HttpResultSubscriber() {

            @Override
            public void onSuccess(String result) {
                if(listener!=null) {
                    try {
                        List<String> fileNameList = new LinkedList<>();
                        // getJSONArray throws when fileName is missing or is not an array, which
                        // lands in the catch and reports failure. A response such as
                        // {"fileName":["a.png","b.png"]} yields the list a.png, b.png, and an
                        // empty array yields an empty list.
                        JSONArray array = new JSONObject(result).getJSONArray("fileName");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++)
                                fileNameList.add(array.getString(i));
                        }
                        listener.onUploadSuccess(fileNameList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onUploadFailure();
                    }
                }
            }
            
            @Override
            public void onStart() {
                super.onStart();
                if(listener!=null)
                listener.onUploadStart();
            }
            
            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if(listener!=null)
                listener.onUploadFailure();
            }
        });
    }
    
    public interface UploadListener{
        void onUploadSuccess(List<String> fileNameList);
        void onUploadStart();
        void onUploadFailure();
    }
}
