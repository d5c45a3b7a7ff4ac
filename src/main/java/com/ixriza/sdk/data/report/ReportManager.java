/*
 * Sends one named event to the data report endpoint once the original id is available. The
 * caller's map gets app, user, server, language, device and platform fields and is encoded as the
 * body. That body is signed together with the app id and a timestamp, and RequestManager sends the
 * result.
 */
package com.ixriza.sdk.data.report;

import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.provider.SocialProvider;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.component.http.HttpSignatureHelper;
import com.ixriza.sdk.data.base.cache.DataCache;
import com.ixriza.sdk.data.base.http.DataServiceFactory;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.factory.RequestBodyFactory;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;
import com.ixriza.sdk.utils.TimeUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ReportManager {

    /**
     * appName is sent as "name". If requestMap is null, the first put throws, the exception is
     * only printed and nothing is sent.
     */
    public static void reportEvent(final String appName, final Map<String, Object> requestMap) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                try {
                    // Fields such as serverId and userId are read when the id arrives, not when
                    // reportEvent is called.
                    decorationBody(requestMap);
                    // Replaces the SDK device id that decorationBody just set, so the body carries
                    // the original id under deviceId.
                    requestMap.put("deviceId", originalId);
                    String timestamp = TimeUtil.getCurrentTimeBySecond();
                    Map<String, Object> reqMap = new HashMap<>();
                    reqMap.put("appid", IxriZaGame.APPID);
                    reqMap.put("name", appName);
                    reqMap.put("body", HttpSignatureHelper.encode(requestMap));
                    reqMap.put("timestamp", timestamp);

                    EventSignParames signParames = new EventSignParames();
                    signParames.setAppid(IxriZaGame.APPID);
                    signParames.setTimestamp(timestamp);
                    // The map is encoded again with no change in between, so the signed body
                    // matches the body sent.
                    signParames.setBody(HttpSignatureHelper.encode(requestMap));

                    // The signer is given appid, timestamp and body, but not name.
                    reqMap.put("sign", signParames.sign());


                    RequestConfig requestConfig =  new RequestConfig(true);
                    ResponseConfig responseConfig = new ResponseConfig(false);

                    Observable<HttpResult> observable = DataServiceFactory
                            .getDataApiService().dateReport(RequestBodyFactory.createRequestBodyOriginal(reqMap));

                    RequestManager.getInstance().request(observable,requestConfig, new SimpleSubscriber(responseConfig));
                } catch (Exception e) {
                    // Any exception while building or handing off the request is only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    private static void decorationBody(Map<String, Object> requestMap) {
        String serverId = DataCache.getInstance().getServerId();
        String userId = UserProvider.getUserId();

        requestMap.put("appId", IxriZaGame.APPID);
        requestMap.put("userId", userId);
        requestMap.put("serverId", serverId);
        requestMap.put("lang", GlobalManager.getInstance().getAppLanguage());

        // Overwritten by the original id right after this method returns.
        requestMap.put("deviceId", SDKDeviceIdManager.getInstance().getDeviceId());

        requestMap.put("appUserId", SocialProvider.getAppUserId());
        requestMap.put("platform", "android");
    }
}
