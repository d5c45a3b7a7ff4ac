/*
 * Sends analytics reports (launch, activation, login, online, guide, custom event, error, device
 * flag) to the advertising API as fire-and-forget requests. Each report method first waits for
 * OriginalIdManager to finish loading the original id. It then builds a map, usually holding a
 * seconds timestamp and its own fields, wraps it with
 * DataRequestBodyFactory.createRequestBodyForAd, and passes the Observable to doRequestForAd. The
 * loaded id is never read in the callbacks, so the wait only orders each report after id loading.
 * reportLaunch also sets IxriZaGame.APPID and APPKEY, and reportOnLine stores the server and role
 * ids in DataCache.
 */
package com.ixriza.sdk.data.analysis.event;

import android.text.TextUtils;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.component.ids.NewDeviceIdManager;
import com.ixriza.sdk.data.base.cache.DataCache;
import com.ixriza.sdk.data.base.http.DataRequestBodyFactory;
import com.ixriza.sdk.data.base.http.DataServiceFactory;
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

import org.json.JSONObject;

public class EventManager {

    /**
     * Private, so the only instance is the one created in SingletonHolder.
     */
    private EventManager() {
    }

    /**
     * Holder-class idiom: the JVM initializes SingletonHolder on the first call, giving one lazily
     * created instance without explicit locking.
     */
    public static EventManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 上报广告相关
     * @param appversion  版本号
     * @param appid 上报APPID
     * @param appkey  上报的APPKEY
     * @param channel 渠道
     */
    public void reportLaunch(final String appversion, final String appid, final String appkey,
                             final String channel) {
        // The global APPID and APPKEY are assigned only inside this callback. Code that reads
        // them, such as the emulator check's digest, sees the new values only after the original
        // id has loaded.
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                IxriZaGame.APPID = appid;
                IxriZaGame.APPKEY = appkey;
                Map<String, Object> requestMap = new HashMap<>();
                String timestamp = TimeUtil.getCurrentTimeBySecond();
                requestMap.put("launchtime", timestamp);
                requestMap.put("channel", channel);
                // launchid comes from NewDeviceIdManager with the application context, not from
                // the original id handed to this callback.
                requestMap.put("launchid", NewDeviceIdManager.getInstance().getDeviceId(Global.getAppContext()));
                requestMap.put("appversion", appversion);

                Observable<HttpResult> observable = DataServiceFactory.getAdvertisingApiService()
                        .reportLaunch(DataRequestBodyFactory.createRequestBodyForAd(requestMap));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * 激活上报
     */
    public void reportActive() {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                Map<String, Object> requestMap = new HashMap<>();
                String timestamp = TimeUtil.getCurrentTimeBySecond();
                // The activation timestamp is the only field this report puts in its map.
                requestMap.put("activatetime", timestamp);
                Observable<HttpResult> observable = DataServiceFactory.getAdvertisingApiService()
                        .reportActivate(DataRequestBodyFactory.createRequestBodyForAd(requestMap));
                doRequestForAd(observable);
            }
        });

    }

    /**
     * 登陆上报
     * @param userid 用户部id
     */
    public void reportLogin(final String userid) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                // The upper-cased UUID is sent alongside the caller's user id.
                String uuid = UUIDUtil.getUUIDUpperCase(Global.getAppContext());
                Map<String, Object> requestMap = new HashMap<>();
                String timestamp = TimeUtil.getCurrentTimeBySecond();
                requestMap.put("logintime", timestamp);
                requestMap.put("userid", userid);
                requestMap.put("uuid", uuid);
                Observable<HttpResult> observable = DataServiceFactory.getAdvertisingApiService()
                        .reportLogin(DataRequestBodyFactory.createRequestBodyForAd(requestMap));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * 上线上报
     * @param gameuserid 游戏内角色id
     * @param serverid 区服
     * @param userid  服务器用户配置参数
     * @param gameVersion 游戏的版本号
     */
    public void reportOnLine(final String gameuserid, final String serverid,
                             final String userid, final String gameVersion) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                Map<String, Object> requestMap = new HashMap<>();
                String timestamp = TimeUtil.getCurrentTimeBySecond();
                // The online time goes under the key logintime, the same key reportLogin uses, and
                // the game version goes under appversion.
                requestMap.put("logintime", timestamp);
                requestMap.put("userid", userid);
                requestMap.put("serverid", serverid);
                requestMap.put("gameuserid", gameuserid);
                requestMap.put("appversion",gameVersion);
                Observable<HttpResult> observable = DataServiceFactory.getAdvertisingApiService()
                        .reportOnline(DataRequestBodyFactory.createRequestBodyForAd(requestMap));
                doRequestForAd(observable);
                LogUtil.d("onLoadComplete(EventManager.java:100)-->>保存上线信息:" +
                        " ServerId:" + serverid + ", GameUserId:" + gameuserid);
                // Server and role ids are cached right after the request is queued, whatever its
                // later outcome.
                DataCache.getInstance().saveServerId(serverid);
                DataCache.getInstance().saveGameUserId(gameuserid);
            }
        });
    }

    /**
     * 指引上报
     * @param gameuserid 角色ID
     * @param serverid  服务器ID
     * @param userid  服务器用户配置参数
     */
    public void reportGuide(final String gameuserid, final String serverid, final String userid) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                Map<String, Object> requestMap = new HashMap<>();
                String timestamp = TimeUtil.getCurrentTimeBySecond();
                // Guide completion is stamped under finishtime.
                requestMap.put("finishtime", timestamp);
                requestMap.put("userid", userid);
                requestMap.put("serverid", serverid);
                requestMap.put("gameuserid", gameuserid);
                Observable<HttpResult> observable = DataServiceFactory.getAdvertisingApiService()
                        .reportGuide(DataRequestBodyFactory.createRequestBodyForAd(requestMap));
                doRequestForAd(observable);
            }
        });

    }

    /**
     * 事件上报
     * @param eventname  事件名称
     * @param eventtargs 事件属性
     */
    public void reportEvent(final String eventname, final JSONObject eventtargs) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                Map<String, Object> requestMap = new HashMap<>();
                String timestamp = TimeUtil.getCurrentTimeBySecond();
                requestMap.put("logtime", timestamp);
                requestMap.put("eventname", eventname);
                // eventtargs must be non-null, because toString() is called on it here inside the
                // callback; it is sent as a JSON string under eventargs.
                requestMap.put("eventargs", eventtargs.toString());
                // The user id is read at send time and added only when non-empty, so events fired
                // before a user id exists go out without it.
                String userid = UserProvider.getUserId();
                if (!TextUtils.isEmpty(userid)) {
                    requestMap.put("userid", userid);
                }
                Observable<HttpResult> observable = DataServiceFactory.getAdvertisingApiService()
                        .reportEvent(DataRequestBodyFactory.createRequestBodyForAd(requestMap));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * 错误上报
     * @param errorname  错误名称
     * @param errormsg  错误信息
     */
    public void reportError(final String errorname, final String errormsg) {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                Map<String, Object> requestMap = new HashMap<>();
                String timestamp = TimeUtil.getCurrentTimeBySecond();
                requestMap.put("logtime", timestamp);
                requestMap.put("errorname", errorname);
                requestMap.put("errormsg", errormsg);
                // Same optional userid rule as reportEvent.
                String userId = UserProvider.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    requestMap.put("userid", userId);
                }
                Observable<HttpResult> observable = DataServiceFactory.getAdvertisingApiService()
                        .reportError(DataRequestBodyFactory.createRequestBodyForAd(requestMap));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * 上报检测到设备有问题
     */
    public void reportDeviceFlag() {
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String originalId) {
                // The map stays empty, so the request carries no fields of its own and the
                // endpoint called is what marks the device.
                Map<String, Object> requestMap = new HashMap<>();
                Observable<HttpResult> observable = DataServiceFactory.getAdvertisingApiService()
                        .reportEmulator(DataRequestBodyFactory.createRequestBodyForAd(requestMap));
                doRequestForAd(observable);
            }
        });
    }

    /**
     * Single sending path for every report: RequestManager runs the observable with a
     * SimpleSubscriber, nothing is returned to callers, and no retry happens here.
     */
    private void doRequestForAd(Observable<HttpResult> observable) {
        // 广告部分不用显示错误信息和进度界面
        RequestConfig requestConfig = new RequestConfig(true);
        ResponseConfig responseConfig = new ResponseConfig(false);
        RequestManager.getInstance().request(observable, requestConfig, new SimpleSubscriber(responseConfig));
    }

    private static final class SingletonHolder {
        private static final EventManager INSTANCE = new EventManager();
    }
}
