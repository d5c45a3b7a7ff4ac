/*
 * Sends SDK lifecycle and analytics reports to the advertising API service: launch, activation,
 * login, online, guide completion, custom events, errors, the device flag and big-data rows. Each
 * report is built inside an OriginalIdManager load callback, so its parameters and timestamps are
 * read when the id is ready, not when the method is called. Parameter maps are wrapped by
 * BaseDataRequestBodyFactory, and every request goes out through doRequestForAd. reportLaunch also
 * assigns the static IxriZaGame APPID and APPKEY, which BusinessDataReportManager reads when it
 * signs.
 */
package com.ixriza.sdk.data.base;

import android.text.TextUtils;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.ids.NewDeviceIdManager;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.data.base.http.BaseDataRequestBodyFactory;
import com.ixriza.sdk.data.base.http.BaseDataServiceFactory;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;
import com.ixriza.sdk.utils.TimeUtil;
import com.ixriza.sdk.utils.UUIDUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own. What it reports comes from the arguments, DataCache, UserProvider,
 * the id managers and TimeUtil.
 */
public class EventReportManager {

    private EventReportManager() {
    }

    public static EventReportManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class makes the JVM create INSTANCE exactly once, on the first getInstance call,
     * even when several threads call it.
     */
    private static final class SingletonHolder {
        private static final EventReportManager INSTANCE = new EventReportManager();
    }

    /**
     * extraParameters is read only when the callback runs, so any change the caller makes to it
     * before the id loads is included in the big-data body.
     */
    public void reportToBitData(final String tableName, final String eventName, final Map<String,Object> extraParameters){
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                Observable<HttpResult> observable = BaseDataServiceFactory.getAdvertisingApiService()
                        .reportToBigData(BaseDataRequestBodyFactory.createBigDataRequestBody(tableName,eventName,extraParameters));
                doRequestForAd(observable);
            }
        });

    }

    /**
     * 上报启动
     *
     * @param channel    渠道号
     * @param appversion app 版本
     * @param appId      app id
     * @param appKey     app key
     */
    public void reportLaunch(final String appversion, final String appId, final String appKey, final String channel) {
        // The arguments are taken in the order appversion, appId, appKey, channel.
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                // These statics change only inside the callback, so APPID and APPKEY keep their
                // earlier values until the original id has loaded. BusinessDataReportManager puts
                // APPID into its requests and hashes APPKEY into its sign.
                IxriZaGame.APPID = appId;
                IxriZaGame.APPKEY = appKey;

                final Map<String, Object> params = new HashMap<>();
                // The launch time is taken when the callback runs, so it can be later than the
                // reportLaunch call by the length of the id lookup.
                params.put("launchtime", TimeUtil.getCurrentTimeBySecond());
                params.put("channel", channel);
                // launchid comes from NewDeviceIdManager, using the application context from
                // Global.
                params.put("launchid", NewDeviceIdManager.getInstance().getDeviceId(Global.getAppContext()));
                params.put("appversion", appversion);
                Observable<HttpResult> observable = BaseDataServiceFactory.getAdvertisingApiService()
                        .reportLaunch(BaseDataRequestBodyFactory.createRequestBodyForAd(params));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * 上报激活
     */
    public void reportActive() {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                final Map<String, Object> params = new HashMap<>();
                // The map holds only the activation time. Anything else in the body is decided by
                // createRequestBodyForAd.
                params.put("activatetime", TimeUtil.getCurrentTimeBySecond());
                Observable<HttpResult> observable = BaseDataServiceFactory.getAdvertisingApiService()
                        .reportActivate(BaseDataRequestBodyFactory.createRequestBodyForAd(params));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * 上报登录
     *
     * @param accountId 用户id
     */
    public void reportLogin(final String accountId) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                // The upper-case UUID for the app context goes along with accountId. accountId is
                // put as given, with no emptiness check, unlike in reportEvent and reportError.
                String uuid = UUIDUtil.getUUIDUpperCase(Global.getAppContext());
                final Map<String, Object> params = new HashMap<>();
                params.put("logintime", TimeUtil.getCurrentTimeBySecond());
                params.put("userid", accountId);
                params.put("uuid", uuid);
                Observable<HttpResult> observable = BaseDataServiceFactory.getAdvertisingApiService()
                        .reportLogin(BaseDataRequestBodyFactory.createRequestBodyForAd(params));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * 上报游戏开始游戏接口
     *
     * @param serverId      游戏服务器id
     * @param gameuserid    游戏中用户id
     * @param accountId     用户id
     * @param appversion    游戏版本号
     */
    public void reportOnLine(final String gameuserid, final String serverId, final String accountId, final String appversion) {
        // gameuserid comes first in the argument list and serverId second, the same order as in
        // reportGuide.
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                final Map<String, Object> params = new HashMap<>();
                // The online time uses the same logintime key as reportLogin.
                params.put("logintime", TimeUtil.getCurrentTimeBySecond());
                params.put("userid", accountId);
                params.put("serverid", serverId);
                params.put("gameuserid", gameuserid);
                params.put("appversion", appversion);
                Observable<HttpResult> observable = BaseDataServiceFactory.getAdvertisingApiService()
                        .reportOnline(BaseDataRequestBodyFactory.createRequestBodyForAd(params));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * 上报引导完成时间
     *
     * @param serverId      游戏服务器id
     * @param gameuserid    游戏中用户id
     * @param accountId     用户id
     */
    public void reportGuide(final String gameuserid, final String serverId, final String accountId) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                final Map<String, Object> params = new HashMap<>();
                // Guide completion is timed under the finishtime key, alongside the same user,
                // server and game-user ids as reportOnLine.
                params.put("finishtime", TimeUtil.getCurrentTimeBySecond());
                params.put("userid", accountId);
                params.put("serverid", serverId);
                params.put("gameuserid", gameuserid);
                Observable<HttpResult> observable = BaseDataServiceFactory.getAdvertisingApiService()
                        .reportGuide(BaseDataRequestBodyFactory.createRequestBodyForAd(params));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * 上报事件
     *
     * @param eventName 事件名称
     * @param args      事件参数
     */
    public void reportEvent(final String eventName, final JSONObject args) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                // A null args sends "{}". eventargs carries the JSON as a string, not as a nested
                // object.
                JSONObject finalJson = args == null ? new JSONObject() : args;
                final Map<String, Object> params = new HashMap<>();
                params.put("logtime", TimeUtil.getCurrentTimeBySecond());
                params.put("eventname", eventName);
                params.put("eventargs", finalJson.toString());
                // TextUtils.isEmpty treats null and "" alike, so userid is left out, not sent
                // empty, when no user id is available.
                String accountId = UserProvider.getUserId();
                if (!TextUtils.isEmpty(accountId)) {
                    params.put("userid", accountId);
                }
                // gameuserid is whatever DataCache.saveGameUserId stored last. It is left out
                // until a non-empty value has been saved.
                String gameUserId = DataCache.getInstance().getGameUserId();
                if (!TextUtils.isEmpty(gameUserId)) {
                    params.put("gameuserid", gameUserId);
                }
                Observable<HttpResult> observable = BaseDataServiceFactory.getAdvertisingApiService()
                        .reportEvent(BaseDataRequestBodyFactory.createRequestBodyForAd(params));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * 上报事件
     *
     * @param eventName 事件名称
     * @param args      事件参数
     */
    public void reportEvent(final String eventName, Map<String, String> args) {
        // Copies the string map into a JSONObject and delegates, so this overload reports exactly
        // like the JSON one. For example, {level=5} becomes eventargs {"level":"5"}, and a null
        // map becomes "{}".
        Map<String, String> map = args == null ? new HashMap<String, String>() : args;
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : map.keySet()){
                jsonObject.put(key,map.get(key));
            }
        } catch (JSONException e) {
            // A JSONException ends the copy early, and the event is still sent with the keys
            // copied before it.
            e.printStackTrace();
        }
        reportEvent(eventName, jsonObject);
    }

    /**
     * 上报错误
     *
     * @param errorName 错误名称/code
     * @param errormsg  错误详情
     */
    public void reportError(final String errorName, final String errormsg) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                final Map<String, Object> params = new HashMap<>();
                params.put("logtime", TimeUtil.getCurrentTimeBySecond());
                params.put("errorname", errorName);
                params.put("errormsg", errormsg);
                // This follows the same emptiness rule as reportEvent: userid is left out when the
                // user id is null or empty.
                String accountId = UserProvider.getUserId();
                if (!TextUtils.isEmpty(accountId)) {
                    params.put("userid", accountId);
                }
                Observable<HttpResult> observable = BaseDataServiceFactory.getAdvertisingApiService()
                        .reportError(BaseDataRequestBodyFactory.createRequestBodyForAd(params));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * 上报违规设备的标签
     */
    public void reportDeviceFlag() {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                // The map stays empty, so the request carries only what createRequestBodyForAd
                // adds itself.
                HashMap<String, Object> params = new HashMap<>();
                Observable<HttpResult> observable = BaseDataServiceFactory.getAdvertisingApiService()
                        .reportEmulator(BaseDataRequestBodyFactory.createRequestBodyForAd(params));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * Every report in this class ends here, with the same RequestConfig(true) and
     * ResponseConfig(false) pair that BusinessDataReportManager uses. Results go to a
     * SimpleSubscriber, and the report methods return void with no callback, so callers never
     * learn whether a report succeeded.
     */
    private void doRequestForAd(Observable<HttpResult> observable) {
        RequestConfig requestConfig = new RequestConfig(true);
        ResponseConfig responseConfig = new ResponseConfig(false);
        RequestManager.getInstance().request(observable, requestConfig, new SimpleSubscriber(responseConfig));
    }
}
