/*
 * Uploads a recorded voice file and reports the result through UploadFileHandler. uploadVoice
 * signs the request from the app id, key and current time, wraps the file as the multipart part
 * mFile, sends it through AudioApiService via RequestManager, and maps the subscriber's start,
 * success and failure events onto handler calls.
 */
package com.ixriza.sdk.game.base.voice;

import com.google.gson.JsonParser;
import com.ixriza.sdk.game.base.HttpAddress;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.factory.ServiceFactory;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.MD5Util;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AudioUploadUtils {

    protected final static String TAG = "UploadUtils";
    private static AudioUploadUtils uploadUtils;

    /**
     * Creates the single instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static AudioUploadUtils getInstance() {
        if (uploadUtils == null) {
            uploadUtils = new AudioUploadUtils();
        }
        return uploadUtils;
    }

    private AudioUploadUtils() {

    }

    /**
     * Callbacks for one upload; every onUploadSuccess or onUploadFailed call is followed by
     * onFinish.
     */
    public interface UploadFileHandler {
        /**
         * 开始
         */
        void onStart();

        /**
         * 成功
         *
         * @param fileId fileId
         */
        void onUploadSuccess(String fileId);

        void onUploadFailed(Throwable throwable);

        /**
         * 结束
         */
        void onFinish();


    }

    /**
     * 上传语音
     * @param file 语音
     */
    public void uploadVoice(final File file, final UploadFileHandler handler) {

        // Id and key are read on each call; the timestamp is milliseconds since the epoch, sent
        // both as a query parameter and inside the signed text.
        String appId = IxriZaGame.APPID;
        String appKey = IxriZaGame.APPKEY;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The signed text is "appid=<id>&timestamp=<ms>" with the app key appended directly, with
        // no separator; a missing id or key becomes "". For example, appid "1", timestamp "123"
        // and key "k" give "appid=1&timestamp=123k".
        String baseString = "appid=" + (!StringUtil.isEmpty(appId) ? appId : "") + "&timestamp=" + timestamp;
        String signStr = baseString + (!StringUtil.isEmpty(appKey) ? appKey : "");
        String sign = MD5Util.ONEMD5(signStr);

        // The part carries the whole file under form field mFile, using the file's own name as its
        // filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        final MultipartBody.Part m_file = MultipartBody.Part.createFormData("mFile", file.getName(), requestBody);

        Observable<HttpResult> httpResultObservable = ServiceFactory
                .getInstance()
                .getService(HttpAddress.BASE_VOICE_URL, AudioApiService.class)
                .upload(appId, timestamp, sign, m_file);

        RequestManager.getInstance().request(httpResultObservable, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                // The success text is parsed as a JSON object and its fileid member read before
                // the handler null check, so parsing happens even with no handler.
                String fileId = new JsonParser()
                        .parse(result)
                        .getAsJsonObject()
                        .get("fileid")
                        .getAsString();

                if (handler == null) {
                    return;
                }
                // An empty fileid counts as failure: onUploadFailed gets null instead of a
                // Throwable, and onFinish still runs.
                if (!StringUtil.isEmpty(fileId)) {
                    handler.onUploadSuccess(fileId);
                } else {
                    handler.onUploadFailed(null);
                }
                handler.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (handler != null) {
                    handler.onStart();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                if (handler != null) {
                    handler.onUploadFailed(throwable);
                    handler.onFinish();
                }
            }
        });
    }
}
