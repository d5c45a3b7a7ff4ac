/*
 * Static entry point through which the game reports analytics events. initData reports activation,
 * registers the module's router actions under the name DataModule, and creates the EventBus
 * receiver that handles online events. The named report methods only forward to the ReportManager
 * singleton, which fans each event out to the backends. logEvent and logError go straight to
 * EventReportManager. initADs hands platform setup to SDTrackSDK.
 */
package com.ixriza.sdk.data;

import android.app.Activity;
import android.os.Bundle;

import com.ixriza.sdk.data.base.EventReportManager;
import com.ixriza.sdk.data.base.provider.GetGamePlayerName;
import com.ixriza.sdk.data.base.provider.GetGameUserId;
import com.ixriza.sdk.data.base.provider.GetServerId;
import com.ixriza.sdk.data.base.provider.LogEvent;
import com.ixriza.sdk.data.base.provider.ReportEvent;
import com.ixriza.sdk.data.provider.ReportLogin;
import com.ixriza.sdk.data.provider.ReportRegister;
import com.ixriza.sdk.data.provider.ReportShare;
import com.ixriza.sdk.data.util.SDTrackSDK;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK上报统计类
 */

public class IxriZaData {
    /**
     * Runs three steps in order: an activation report, router registration, then receiver
     * creation. Calling it twice repeats all three, so a second receiver would also handle every
     * online event.
     */
    public static void initData(Activity activity) {
        ReportManager.getInstance().reportActivation();
        initRouter();
        registerEvent();
    }

    private static void registerEvent() {
        // The instance is not stored here; EventBus keeps a reference to it once registered, so it
        // keeps receiving events.
        new EventBusReceiver();
    }

    private static void initRouter() {
        // Every action added below is reachable by other modules through RouterManager under this
        // provider name.
        RouterProvider moduleProvider = new RouterProvider("DataModule");
        moduleProvider.addAction(new ReportLogin());
        moduleProvider.addAction(new ReportRegister());
        moduleProvider.addAction(new LogEvent());
        moduleProvider.addAction(new GetServerId());
        moduleProvider.addAction(new GetGameUserId());
        moduleProvider.addAction(new GetGamePlayerName());
        moduleProvider.addAction(new ReportEvent());
        moduleProvider.addAction(new ReportShare());
        RouterManager.getInstance().registerProvider(moduleProvider);
    }

    /**
     * 自定义的事件上报
     *
     * @param event 事件名称
     * @param key   事件参数
     */
    public static void logEvent(String event, Map<String, String> key) {
        // A null map is treated as empty, so the event is still reported, with an empty JSON
        // object.
        if (key == null) {
            key = new HashMap<>();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Each entry becomes a JSON string field, e.g. {level=5} gives {"level":"5"}. With
            // Android's JSONObject, a null value leaves that key out.
            for (String keyEntry : key.keySet()) {
                jsonObject.put(keyEntry, key.get(keyEntry));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReportManager.getInstance().reportEvent(event, jsonObject);
    }

    /**
     * 报错上报
     *
     * @param path    客户端路径
     * @param desInfo 错误描述，其中包含错误码
     */
    public static void logError(String path, String desInfo) {
        EventReportManager.getInstance().reportError(path, desInfo);
    }

    /**
     * 监听激活
     *
     * @param platformType FACEBOOK,FIREBASE,ADJUST
     */
    public static void initADs(PlatformType platformType, String appid, String account, Activity context) {
        // Passes all four arguments unchanged to SDTrackSDK.trackInstall.
        SDTrackSDK.trackInstall(platformType, appid, account, context);
    }

    /**
     * 上报启动
     *
     * @param game_id   游戏ID
     * @param channelid 渠道号
     * @param ver       游戏版本号
     * @param lang      当前游戏语言
     */
    public static void reportLaunch(String game_id, String channelid, String ver, String lang) {
        // Like the report methods after it, this only forwards to ReportManager; the choice of
        // backends is made there.
        ReportManager.getInstance().reportLaunch(game_id, channelid, ver, lang);
    }


    /**
     * 上报激活
     */
    public static void reportActivation() {
        // initData already calls this, so calling it again after initData sends a second
        // activation report.
        ReportManager.getInstance().reportActivation();
    }

    /**
     * 上报注册
     */
    public static void reportRegister() {
        ReportManager.getInstance().reportRegister();
    }

    /**
     * 上报登录
     *
     * @param loginType 登录方式
     */
    public static void reportLogin(String loginType) {
        ReportManager.getInstance().reportLogin(loginType);
    }

    /**
     * 上报上线
     */
    public static void reportOnline(String server_id, String assign_id, String ver) {
        // Unlike the EventBusReceiver path, this saves nothing to DataCache; it only reports, with
        // the server id passed first.
        ReportManager.getInstance().reportOnline(server_id, assign_id, ver);
    }

    /**
     * 上报引导完成
     * @param module_num 模块id
     * @param step_num  步骤id
     */
    public static void reportFinishGuide(String module_num, String step_num) {
        ReportManager.getInstance().reportFinishGuide(module_num, step_num);
    }

    /**
     * 上报城堡升级
     */
    public static void reportCastleLevel(String citylvl) {
        ReportManager.getInstance().reportCastleLevel(citylvl);
    }

    /**
     * 上报点击支付按钮
     */
    public static void reportStartCheckOut() {
        ReportManager.getInstance().reportStartCheckOut();
    }

    /**
     * 上报取消支付
     */
    public static void reportCancelPay() {
        ReportManager.getInstance().reportCancelPay();
    }

    /**
     * 上报支付成功
     */
    public static void reportPay(String pay_amount) {
        ReportManager.getInstance().reportPay(pay_amount);
    }

    /**
     * 上报加入部落
     */
    public static void reportJoinGroup() {
        ReportManager.getInstance().reportJoinGroup();
    }

    /**
     * 上报联盟
     */
    public static void reportAlliance() {
        ReportManager.getInstance().reportAlliance();
    }

    /**
     * 上报pvp
     */
    public static void reportPvp() {
        ReportManager.getInstance().reportPvp();
    }

    /**
     * 上报页面停留
     */
    public static void reportEnterGameStore() {
        ReportManager.getInstance().reportEnterGameStore();
    }

    /**
     * 上报页面停留
     */
    public static void reportEnterGiftBagStore() {
        ReportManager.getInstance().reportEnterGiftBagStore();
    }

    /**
     * 领取礼物
     */
    public static void reportGetGift() {
        ReportManager.getInstance().reportGetGift();
    }

    /**
     * 消耗钻石
     */
    public static void reportConsumerGold() {
        ReportManager.getInstance().reportConsumerGold();
    }

    /**
     * 分享
     */
    public static void reportShare() {
        ReportManager.getInstance().reportShare();
    }

    /**
     * Facebook自定义event
     */
    public static void reportFacebookEvent(String eventName, Bundle bundle) {
        // Reaches only the Facebook helper; no big-data row or other backend is involved.
        ReportManager.getInstance().reportFacebookEvent(eventName, bundle);
    }

    /**
     * Deeplink监听接口
     */
    public interface OnKochavaDeepLinkListener {

        /**
         * 监听deeplink
         */
        void onDeepLinkReceived(String deepLink);
    }
}
