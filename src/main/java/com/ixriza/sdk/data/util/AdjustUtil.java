/*
 * Sends the game's analytics events to the Adjust SDK and reports the device's Adjust id to the
 * game's advertising server. init must run first: it loads event tokens from an asset, configures
 * and starts Adjust, hooks activity resume and pause, and schedules a retry loop. That loop runs
 * on a shared static Handler: every 10 seconds it looks for the Adjust id and, once found, posts
 * it to the server until one request succeeds and sets mHasReportedAdjustId. Each public report
 * method does nothing until the config has loaded, then sends its configured token through report.
 */
package com.ixriza.sdk.data.util;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.google.gson.Gson;
import com.ixriza.sdk.base.env.EnvironmentManager;
import com.ixriza.sdk.base.env.ServerMode;
import com.ixriza.sdk.base.provider.TokenProvider;
import com.ixriza.sdk.data.base.http.BaseDataRequestBodyFactory;
import com.ixriza.sdk.data.base.http.BaseDataServiceFactory;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdjustUtil {

    // 从assets/adjust_config.json读取的事件token配置
    private static AdjustSdkConfig adjustSdkConfig;

    /**
     * Called only from the retry runnable. With no id yet it re-arms the 10 s retry; otherwise it
     * wraps the id as {"adjust": id} under "ext_deviceid" and posts it through RequestManager.
     */
    private static void reportAdjustId() {
        if (TextUtils.isEmpty(mAdjustId)) {
            mAdjustChannelReportHandler.postDelayed(mAdjustChannelReportRunnable, 10 * 1000);
            return;
        }

        try {
            Map<String, Object> templateMap = new HashMap<>();
            JSONObject adObject = new JSONObject();
            adObject.put("adjust", TextUtils.isEmpty(mAdjustId) ? "" : mAdjustId);
            templateMap.put("ext_deviceid", adObject);
            ResponseConfig config = new ResponseConfig(false);
            Observable<HttpResult> observable = BaseDataServiceFactory.getAdvertisingApiService()
                    .reportChannel(BaseDataRequestBodyFactory.createRequestBodyForAd(templateMap));
            RequestConfig requestConfig = new RequestConfig(true);
            RequestManager.getInstance().request(observable, requestConfig, new SimpleSubscriber(config) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    // The flag makes later posts, such as one from a new session callback, exit at
                    // once; removeCallbacks drops copies already queued.
                    mHasReportedAdjustId = true;
                    mAdjustChannelReportHandler.removeCallbacks(mAdjustChannelReportRunnable);
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    // A failed request schedules another attempt in 10 seconds, repeating until
                    // one succeeds.
                    mAdjustChannelReportHandler.postDelayed(mAdjustChannelReportRunnable, 10 * 1000);
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request is only printed, and no retry is
            // scheduled from this attempt.
            e.printStackTrace();
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that first initializes this class, so that
     * thread needs one; every retry step runs there.
     */
    private final static Handler mAdjustChannelReportHandler = new Handler();
    /**
     * Retry step shared by init, the session callback and the request callbacks.
     */
    private final static Runnable mAdjustChannelReportRunnable = new Runnable() {
        @Override
        public void run() {
            // Once a report has succeeded, further posts end here and clear any queued copies.
            if (mHasReportedAdjustId) {
                mAdjustChannelReportHandler.removeCallbacks(mAdjustChannelReportRunnable);
                return;
            }
            // Falls back to polling Adjust.getAdid() when the session callback has not supplied an
            // id yet.
            if (TextUtils.isEmpty(mAdjustId)) {
                mAdjustId = Adjust.getAdid();
            }
            // Still empty, so poll again in 10 seconds; e.g. with runs at 10 s and 20 s finding
            // nothing, an id that appears at 25 s is picked up on the 30 s run.
            if (TextUtils.isEmpty(mAdjustId)) {
                mAdjustChannelReportHandler.postDelayed(mAdjustChannelReportRunnable, 10 * 1000);
            } else {
                reportAdjustId();
            }
        }
    };

    /**
     * Must run before any report method; if the asset is missing or unreadable it throws
     * RuntimeException and Adjust is never started.
     */
    public static void init(Application application, String appToken) {
        try (InputStream inputStream = application.getAssets().open("adjust_config.json");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
            // Once this assignment succeeds, testInitialize lets the report methods through.
            adjustSdkConfig = new Gson().fromJson(inputStreamReader, AdjustSdkConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("加载Adjust配置文件失败,请确认adjust_config.json文件在对应模块的/assets/目录下！！！");
        }

        // Cleared on each init so the id report loop runs again.
        mHasReportedAdjustId = false;
        String environment;
        // Only RELEASE server mode tracks in Adjust's production environment; every other mode
        // goes to the sandbox.
        if (EnvironmentManager.SERVER_MODE == ServerMode.RELEASE) {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        } else {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        }
        AdjustConfig config = new AdjustConfig(application, appToken, environment);
        // The five integers from the config are handed to Adjust's app-secret setting unchanged.
        config.setAppSecret(adjustSdkConfig.appSecretId, adjustSdkConfig.appSecretInfo1, adjustSdkConfig.appSecretInfo2, adjustSdkConfig.appSecretInfo3, adjustSdkConfig.appSecretInfo4);
        // 设置日志等级
        config.setLogLevel(LogLevel.VERBOSE);
        /**
         * 用于查询间接deeplink（deferred deep linking）
         */
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                /**
                 * return true：进行后续的转跳操作
                 * return false：不进行转跳操作
                 */
                return true;
            }
        });
        // 会话跟踪成功回调
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess adjustSessionSuccess) {
                // Sessions without an adid are ignored; with one, the id is stored and the
                // runnable posted at once instead of waiting for the next 10 s poll.
                if (!TextUtils.isEmpty(adjustSessionSuccess.adid)) {
                    mAdjustId = adjustSessionSuccess.adid;
                    mAdjustChannelReportHandler.post(mAdjustChannelReportRunnable);
                }
            }
        });

        // Secret and listeners must already be on the config, since Adjust starts with it here.
        Adjust.onCreate(config);

        // Forwards every activity's resume and pause to Adjust for its session tracking.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // First id report attempt after 10 seconds, unless a session callback posts the runnable
        // sooner.
        mAdjustChannelReportHandler.postDelayed(mAdjustChannelReportRunnable, 10 * 1000);
    }

    /**
     * 上报事件
     *
     * @param key 事件token
     */
    private static void report(String key) {
        // Tokens missing from the JSON arrive here as null, so their events are dropped without
        // any log.
        if (StringUtil.isEmpty(key)) {
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(key);
        Adjust.trackEvent(adjustEvent);
    }

    public static void setPushToken() {
        // Uses the push token held by TokenProvider and the game's application context; there is
        // no testInitialize check here.
        Adjust.setPushToken(TokenProvider.getPushToken(), IxriZaGame.APP_CONTEXT);
    }

    /**
     * True once init has parsed the config; report methods return early otherwise, so calls made
     * before init are lost rather than queued.
     */
    private static boolean testInitialize() {
        if (adjustSdkConfig == null) {
            return false;
        }
        return true;
    }

    //=======================================上报事件开始===================================================

    /**
     * 注册
     */
    public static void reportRegister() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenRegister);
    }

    /**
     * 上线
     */
    public static void reportOnline() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenOnline);
    }

    /**
     * 完成新手引导
     */
    public static void reportFinishGuide() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenFinishGuide);
    }

    /**
     * 城堡升级
     *
     * @param level 城堡等级
     */
    public static void reportCastleLevel(String level) {
        // Sends two events: the generic castle-level token on every call, then a level-specific
        // token for 3, 5, 6, 10, 11, 13, 15, 16, 19, 20, 25 or 30.
        if (!testInitialize()) {
            return;
        }

        report(adjustSdkConfig.tokenCastleLevel);

        String levelToken = null;
        // level must be non-null, since switching on a null String throws NullPointerException
        // after the generic event was sent; e.g. "4" hits default, leaves levelToken null, and
        // report skips it.
        switch (level) {
            case "3":
                levelToken = adjustSdkConfig.tokenCastleLevel3;
                break;
            case "5":
                levelToken = adjustSdkConfig.tokenCastleLevel5;
                break;
            case "6":
                levelToken = adjustSdkConfig.tokenCastleLevel6;
                break;
            case "10":
                levelToken = adjustSdkConfig.tokenCastleLevel10;
                break;
            case "11":
                levelToken = adjustSdkConfig.tokenCastleLevel11;
                break;
            case "13":
                levelToken = adjustSdkConfig.tokenCastleLevel13;
                break;
            case "15":
                levelToken = adjustSdkConfig.tokenCastleLevel15;
                break;
            case "16":
                levelToken = adjustSdkConfig.tokenCastleLevel16;
                break;
            case "19":
                levelToken = adjustSdkConfig.tokenCastleLevel19;
                break;
            case "20":
                levelToken = adjustSdkConfig.tokenCastleLevel20;
                break;
            case "25":
                levelToken = adjustSdkConfig.tokenCastleLevel25;
                break;
            case "30":
                levelToken = adjustSdkConfig.tokenCastleLevel30;
                break;
            default:
                break;
        }

        report(levelToken);
    }

    /**
     * 开始结账
     */
    public static void reportStartCheckOut() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenStartCheckOut);
    }

    /**
     * 取消支付
     */
    public static void reportCancelPay() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenCancelPay);
    }

    /**
     * 支付
     */
    public static void reportPay(String price) {
        if (!testInitialize()) {
            return;
        }
        // This builds the event itself to attach revenue, so it repeats the empty-token check that
        // report would do.
        String token = adjustSdkConfig.tokenPay;
        if (StringUtil.isEmpty(token)) {
            return;
        }
        // A price that fails to parse, null or non-numeric, is printed and reported as 0.0 USD;
        // e.g. "4.99" becomes revenue 4.99 USD.
        double amount = 0d;
        try {
            amount = Double.valueOf(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdjustEvent adjustEvent = new AdjustEvent(token);
        adjustEvent.setRevenue(amount, "USD");
        //上报事件
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 加入联盟
     */
    public static void reportJoinGroup() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenJoinGroup);
    }

    /**
     * 联盟
     */
    public static void reportAlliance() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenAlliance);
    }

    /**
     * pvp
     */
    public static void reportPvp() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenPvp);
    }

    /**
     * 进入游戏商店
     */
    public static void reportEnterGameStore() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenEnterGameStore);
    }

    /**
     * 进入礼包商店
     */
    public static void reportEnterGiftBagStore() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenEnterGiftBagStore);
    }

    /**
     * 领取礼品
     */
    public static void reportGetGift() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenGetGift);
    }

    /**
     * 消费钻石
     */
    public static void reportConsumerGold() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenConsumerGold);
    }

    /**
     * 分享
     */
    public static void reportShare() {
        if (!testInitialize()) {
            return;
        }
        report(adjustSdkConfig.tokenShare);
    }

    //====================================上报事件结束========================================

    //Adjust Id 上报给服务器
    private static volatile String mAdjustId = "";
    /**
     * Written from Adjust's session callback and the request callbacks and read on the Handler
     * thread, hence volatile; each init resets it to false.
     */
    private static volatile boolean mHasReportedAdjustId;

    /**
     * Only resume and pause are forwarded to Adjust; the other lifecycle hooks are left empty.
     */
    private final static class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }
    }

}
