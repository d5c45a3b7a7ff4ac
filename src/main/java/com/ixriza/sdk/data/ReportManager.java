/*
 * Fans each game event out to several analytics backends from one lazily created singleton. Most
 * methods first write a row to one common big-data table through
 * EventReportManager.reportToBitData, then notify the Firebase and Facebook helpers, and some also
 * notify Adjust. Launch and login go only to EventReportManager, and reportFacebookEvent goes only
 * to Facebook. Extra fields travel to the big-data table as a Map, and to the helpers as
 * arguments. Online and guide reports also attach the user id read from UserProvider at call time.
 */
package com.ixriza.sdk.data;

import android.os.Bundle;

import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.data.base.EventReportManager;
import com.ixriza.sdk.data.util.AdjustUtil;
import com.ixriza.sdk.data.util.FacebookUtil;
import com.ixriza.sdk.data.util.FirebaseUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportManager {
    public static final String EVENT_KEY_INSTALL = "Install";
    public static final String EVENT_KEY_REGISTER = "Register";
    public static final String EVENT_KEY_LOGIN = "Login";
    public static final String EVENT_KEY_ONLINE = "Online";
    public static final String EVENT_KEY_GUIDE = "Tutorial";
    public static final String EVENT_KEY_LEVELUP = "LevelUp";
    public static final String EVENT_KEY_PAY = "Pay";
    public static final String EVENT_KEY_JOIN_GROUP = "JoinGroup";
    public static final String EVENT_KEY_ALLIANCE = "Alliance";
    public static final String EVENT_KEY_POST_SCORE = "PostScore";
    public static final String EVENT_KEY_SELECT_CONTENT = "SelectContent";
    public static final String EVENT_KEY_PRESENT_OFFER = "PresentOffer";
    public static final String EVENT_KEY_GET_GIFT = "GetGift";
    public static final String EVENT_KEY_SPEND_VIRTUAL_CURRENCY = "SpendVirtualCurrency";
    public static final String EVENT_KEY_SHARE = "Share";
    public static final String EVENT_KEY_CANCEL_PAY = "CancelPay";
    public static final String EVENT_KEY_START_CHECKOUT = "InitiatedCheckout";
    /**
     * Every big-data row written by this class goes to this single table; the event key constant
     * tells the rows apart.
     */
    public static final String BIG_DATA_COMMON_TABLE_NAME = "l_sdk_reportevent";

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created then.
     * JVM class initialisation ensures only one instance exists across threads.
     */
    private static class SingletonHolder {
        private static ReportManager instance = new ReportManager();
    }

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return ReportManager.SingletonHolder.instance;
    }

    /**
     * 上报启动
     */
    public void reportLaunch(String game_id, String channelId, String ver, String lang) {
        EventReportManager.getInstance().reportLaunch(game_id, channelId, ver, lang);
    }

    /**
     * 上报激活
     */
    public void reportActivation() {
        // Sends two reports, a dedicated activation report and an Install row in the common table;
        // no ad-platform helper is notified here.
        EventReportManager.getInstance().reportActive();
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_INSTALL, null);
    }

    /**
     * 上报注册
     */
    public void reportRegister() {
        // Register reaches all four backends: big data, Firebase, Facebook and Adjust.
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_REGISTER, null);
        FirebaseUtil.reportEvent(EVENT_KEY_REGISTER);
        FacebookUtil.reportEvent(EVENT_KEY_REGISTER);
        AdjustUtil.reportRegister();
    }

    /**
     * 上报登录
     */
    public void reportLogin(String login_method) {
        EventReportManager.getInstance().reportLogin(login_method);
    }

    /**
     * 上报上线
     */
    public void reportOnline(String server_id, String assign_id, String ver) {
        // The user id is read on each call, not cached here, so it reflects whatever UserProvider
        // returns at that moment.
        String uuid = UserProvider.getUserId();
        EventReportManager.getInstance().reportOnLine(server_id, assign_id, uuid, ver);
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_ONLINE, null);
        FirebaseUtil.reportEvent(EVENT_KEY_ONLINE);
        FacebookUtil.reportEvent(EVENT_KEY_ONLINE);
        AdjustUtil.reportOnline();
    }

    /**
     * 上报引导完成
     */
    public void reportFinishGuide(String module_num, String step_num) {
        String uuid = UserProvider.getUserId();
        EventReportManager.getInstance().reportGuide(module_num, step_num, uuid);
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_GUIDE, null);
        FirebaseUtil.reportFinishGuide();
        FacebookUtil.reportFinishGuide();
        AdjustUtil.reportFinishGuide();
    }

    /**
     * 上报城堡升级
     */
    public void reportCastleLevel(String citylvl) {
        // Writes two rows. One is a LevelUp row carrying citylvl as a parameter. The other has a
        // key that embeds the level, e.g. citylvl "12" gives "CastleLevelUp12", and a null citylvl
        // gives "CastleLevelUpnull".
        Map<String, Object> params = new HashMap<>();
        params.put("citylvl", citylvl);
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_LEVELUP, params);
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, "CastleLevelUp" + citylvl, null);
        FirebaseUtil.reportCastleLevel(citylvl);
        FacebookUtil.reportCastleLevel(citylvl);
        AdjustUtil.reportCastleLevel(citylvl);
    }

    /**
     * 上报点击支付按钮
     */
    public void reportStartCheckOut() {
        // Checkout reaches only three backends; Adjust is not called.
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_START_CHECKOUT, null);
        FirebaseUtil.reportEvent(EVENT_KEY_START_CHECKOUT);
        FacebookUtil.reportStartCheckOut();
    }

    /**
     * 上报取消支付
     */
    public void reportCancelPay() {
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_CANCEL_PAY, null);
        FirebaseUtil.reportEvent(EVENT_KEY_CANCEL_PAY);
        FacebookUtil.reportEvent(EVENT_KEY_CANCEL_PAY);
        AdjustUtil.reportCancelPay();
    }

    /**
     * 上报支付成功
     */
    public void reportPay(String pay_amount) {
        Map<String, Object> params = new HashMap<>();
        // The amount is passed on as the same string under key price, without parsing, e.g. "4.99"
        // stays "4.99", and the same string goes to every helper.
        params.put("price", pay_amount);
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_PAY, params);
        FirebaseUtil.reportPay(pay_amount);
        FacebookUtil.reportPay(pay_amount);
        AdjustUtil.reportPay(pay_amount);
    }

    /**
     * 上报加入部落
     */
    public void reportJoinGroup() {
        // From here to reportShare, each method notifies big data, Firebase and Facebook, but not
        // Adjust.
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_JOIN_GROUP, null);
        FirebaseUtil.reportJoinGroup();
        FacebookUtil.reportEvent(EVENT_KEY_JOIN_GROUP);
    }

    /**
     * 上报联盟
     */
    public void reportAlliance() {
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_ALLIANCE, null);
        FirebaseUtil.reportEvent(EVENT_KEY_ALLIANCE);
        FacebookUtil.reportEvent(EVENT_KEY_ALLIANCE);
    }

    /**
     * 上报pvp
     */
    public void reportPvp() {
        // PvP is reported under the PostScore key, with no extra parameters.
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_POST_SCORE, null);
        FirebaseUtil.reportEvent(EVENT_KEY_POST_SCORE);
        FacebookUtil.reportEvent(EVENT_KEY_POST_SCORE);
    }

    /**
     * 上报页面停留
     */
    public void reportEnterGameStore() {
        // Big data and Facebook receive the SelectContent key, while Firebase gets its own
        // dedicated helper call.
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_SELECT_CONTENT, null);
        FirebaseUtil.reportEnterGameStore();
        FacebookUtil.reportEvent(EVENT_KEY_SELECT_CONTENT);
    }

    /**
     * 上报页面停留
     */
    public void reportEnterGiftBagStore() {
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_PRESENT_OFFER, null);
        FirebaseUtil.reportEnterGiftBagStore();
        FacebookUtil.reportEvent(EVENT_KEY_PRESENT_OFFER);
    }

    /**
     * 领取礼物
     */
    public void reportGetGift() {
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_GET_GIFT, null);
        FirebaseUtil.reportEvent(EVENT_KEY_GET_GIFT);
        FacebookUtil.reportEvent(EVENT_KEY_GET_GIFT);
    }

    /**
     * 消耗钻石
     */
    public void reportConsumerGold() {
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_SPEND_VIRTUAL_CURRENCY, null);
        FirebaseUtil.reportConsumerGold();
        FacebookUtil.reportEvent(EVENT_KEY_SPEND_VIRTUAL_CURRENCY);
    }

    /**
     * 分享
     */
    public void reportShare() {
        EventReportManager.getInstance().reportToBitData(BIG_DATA_COMMON_TABLE_NAME, EVENT_KEY_SHARE, null);
        FirebaseUtil.reportShare();
        FacebookUtil.reportEvent(EVENT_KEY_SHARE);
    }

    /**
     * Passes the caller's event name and Bundle straight to FacebookUtil, with no big-data row.
     */
    public void reportFacebookEvent(String event, Bundle params) {
        FacebookUtil.reportEvent(event, params);
    }
}
