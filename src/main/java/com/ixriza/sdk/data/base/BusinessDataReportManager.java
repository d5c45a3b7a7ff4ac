/*
 * Builds signed business-event reports and posts them to the data API. reportEvent waits for the
 * original device id, then fills the body through decorationBody and encodes it. It signs the app
 * id, the timestamp and the encoded body through BusinessEventSignParames and hands the request to
 * RequestManager. The server id comes from the shared DataCache singleton. APPID and APPKEY are
 * static IxriZaGame fields that EventReportManager.reportLaunch also assigns, so a report built
 * before that assignment uses their earlier values.
 */
package com.ixriza.sdk.data.base;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.http.HttpSignatureHelper;
import com.ixriza.sdk.base.http.RequestBodyFactory;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.provider.SocialProvider;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.data.base.http.BaseDataServiceFactory;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;
import com.ixriza.sdk.utils.MD5Util;
import com.ixriza.sdk.utils.TimeUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends business events to the data service. Each request is signed with the app id, the
 * timestamp, the encoded body and IxriZaGame.APPKEY.
 */
public class BusinessDataReportManager {

    /**
     * These puts run after the caller filled the map, so they replace any caller keys with the
     * same names. serverId stays null until DataCache.saveServerId has been called.
     */
    private static void decorationBody(Map<String, Object> body){
        String serverId = DataCache.getInstance().getServerId();
        String accountId = UserProvider.getUserId();
        body.put("appId",IxriZaGame.APPID);
        body.put("userId",accountId);
        body.put("serverId",serverId);
        body.put("lang", Global.getAppLanguage());
        body.put("deviceId",SDKDeviceIdManager.getInstance().getDeviceId());
        body.put("appUserId", SocialProvider.getAppUserId());
        body.put("platform","android");
    }

    /**
     * 业务数据上报
     */
    public static void reportEvent(final String name, final Map<String, Object> body){
        // The whole report is built inside the load callback, so the body map and the timestamp
        // are read only once the original id is available.
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                try {
                    // A non-null body is filled in place, so the caller's own map ends up holding
                    // the added keys. A null body starts from a fresh empty map.
                    Map<String, Object> map = body == null ? new HashMap<String,Object>() : body;
                    decorationBody(map);
                    // This must come after decorationBody, so that deviceId holds the original id
                    // rather than the SDK device id that decorationBody put there.
                    map.put("deviceId",originalId);

                    // A single timestamp serves both the request field and the signed text,
                    // because the two must carry the same value for the sign to match.
                    String timestamp = TimeUtil.getCurrentTimeBySecond();
                    Map<String, Object> requestParams = new HashMap<>();
                    requestParams.put("appid", IxriZaGame.APPID);
                    requestParams.put("name", name);
                    requestParams.put("body",HttpSignatureHelper.encode(map));
                    requestParams.put("timestamp",timestamp);

                    BusinessEventSignParames signParames = new BusinessEventSignParames();
                    signParames.setAppid(IxriZaGame.APPID);
                    signParames.setTimestamp(timestamp);
                    // The body is encoded again from the same, unchanged map, so the signed body
                    // equals the body parameter put into the request above.
                    signParames.setBody(HttpSignatureHelper.encode(map));
                    String sign = signParames.sign();
                    requestParams.put("sign",sign);

                    RequestConfig requestConfig = new RequestConfig(true);
                    ResponseConfig responseConfig = new ResponseConfig(false);

                    Observable<HttpResult> observable = BaseDataServiceFactory.getDataApiService().dateReport(
                            RequestBodyFactory.createRequestBodyOriginal(requestParams)
                    );
                    RequestManager.getInstance().request(observable, requestConfig, new SimpleSubscriber(responseConfig));
                } catch (Exception e) {
                    // Any exception, including one thrown by sign(), ends this report after the
                    // stack trace is printed. Nothing is retried and the caller is not told.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A plain holder for the three signed values. reportEvent sets all of them before it calls
     * sign().
     */
    public static class BusinessEventSignParames{
        private String appid;
        private String body;
        private String timestamp;

        /**
         * Fields are joined in a fixed order and the key is appended before hashing. For example,
         * appid=1, body=abc and timestamp=100 hash "appid=1&body=abc&timestamp=100" followed by
         * APPKEY. A null field contributes the text "null".
         */
        public String sign() throws Exception {
            String sign = "appid=" + appid + "&" + "body=" + body + "&" + "timestamp="+ timestamp;
            sign = sign + IxriZaGame.APPKEY;
            return MD5Util.ONEMD5(sign);
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
