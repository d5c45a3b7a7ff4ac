/*
 * Uploads one picture as a multipart form and reports the result to a listener. upload sends the
 * bytes through the support API service using RequestManager. The subscriber then maps its
 * callbacks to the listener: onUploadStart when the request starts, then either onUploadSuccess
 * with the stored path or onUploadFailure.
 */
package com.ixriza.sdk.gamco.support;

import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 客服图片上传: sends one picture (part "file") and reports the stored path the answer gives under
 * "picture"; feedback posts and session replies then send that path.
 */
public class SupportUploadManager {

    public static void upload(String name, byte[] data, final UploadListener listener) {
        // The body is typed multipart/form-data and holds the raw bytes as given.
        RequestBody fileBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), data);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", name, fileBody);
        Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().upload(filePart);
        RequestManager.getInstance().request(observable, new HttpResultSubscriber() {

            @Override
            public void onStart() {
                super.onStart();
                if (listener != null) {
                    listener.onUploadStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                // With no listener, the answer is not parsed at all.
                if (listener == null) {
                    return;
                }
                // An answer without a path counts as a failed upload.
                String picture = null;
                try {
                    // optString returns an empty string when "picture" is missing, so {} leads to
                    // failure, while {"picture":"a.png"} gives onUploadSuccess("a.png"). A body
                    // that is not JSON leaves picture null.
                    picture = new JSONObject(result).optString("picture");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtil.isEmpty(picture)) {
                    listener.onUploadFailure();
                } else {
                    listener.onUploadSuccess(picture);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // The listener may be null here, as in the other callbacks.
                super.onFailed(e);
                if (listener != null) {
                    listener.onUploadFailure();
                }
            }
        });
    }

    public interface UploadListener {
        void onUploadSuccess(String imagePath);

        void onUploadFailure();

        void onUploadStart();
    }
}
