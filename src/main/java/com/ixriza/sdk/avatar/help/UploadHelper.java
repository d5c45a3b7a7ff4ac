/*
 * Uploads one image as a multipart request and turns the server reply into a list of stored file
 * names. RequestManager drives the call; the anonymous subscriber translates start, success and
 * failure into UploadListener callbacks, and every callback is skipped when the listener is null.
 */
package com.ixriza.sdk.avatar.help;

import com.ixriza.sdk.avatar.http.AvatarRequestBodyFactory;
import com.ixriza.sdk.avatar.http.AvatarServiceFactory;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadHelper {

    /**
     * Callbacks for a single upload: start, then either success with the server's file names or
     * failure.
     */
    public interface UploadListener {

        void onUploadStart();

        void onUploadSuccess(List<String> fileNameList);

        void onUploadFailure();
    }

    /**
     * Each upload's callbacks report to the listener passed with that call, so a second uploadFile
     * call does not redirect callbacks of a still-pending upload.
     */
    public void uploadFile(String imgName, byte[] bytes, final UploadListener listener) {
        Map<String, Object> dataMap = new HashMap<>();
        // The "request" part carries the common fields plus an empty request value.
        dataMap.put("request", "");
        // The bytes go under the form field "media" with imgName as the file name; the whole array
        // is sent as given.
        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("media", imgName,
                RequestBody.create(MediaType.parse("multipart/form-data"), bytes));
        Observable<HttpResult> uploadCall = AvatarServiceFactory.getAvatarApiService()
                .uploadFile(AvatarRequestBodyFactory.createRequestBody(dataMap), requestBody);
        RequestManager.getInstance().request(uploadCall, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                if (listener != null) {
                    try {
                        List<String> fileNameList = new LinkedList<>();
                        // A reply without a "fileName" array makes getJSONArray throw, so it is
                        // reported as a failure, not as success with an empty list.
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray fileNameArray = jsonObject.getJSONArray("fileName");
                        // An empty array still reaches onUploadSuccess, with an empty list, so
                        // listeners must handle zero names.
                        if (fileNameArray != null && fileNameArray.length() > 0) {
                            for (int i = 0; i < fileNameArray.length(); ++i) {
                                fileNameList.add(fileNameArray.getString(i));
                            }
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
                if (listener != null) {
                    listener.onUploadStart();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if (listener != null) {
                    listener.onUploadFailure();
                }
            }
        });
    }
}
