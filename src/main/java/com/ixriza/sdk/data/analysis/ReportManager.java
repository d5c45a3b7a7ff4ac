/*
 * Single entry point that passes each analytics call on to the SDK's reporting backends:
 * EventManager, ReportUtils' facebook and kochava helpers, AdwordsNewApi and FirebaseUtils. Each
 * method picks its own subset of backends, so an event may reach only one; for example,
 * reportShare goes only to Firebase. The class keeps no state.
 */
package com.ixriza.sdk.data.analysis;

import android.os.Bundle;

import com.kochava.base.Tracker;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.data.analysis.ad.AdwordsNewApi;
import com.ixriza.sdk.data.analysis.ad.FirebaseUtils;
import com.ixriza.sdk.data.analysis.ad.ReportUtils;
import com.ixriza.sdk.data.analysis.event.EventManager;
import com.ixriza.sdk.gamecore.IxriZaGame;

public class ReportManager implements IReport
{
    public static final String EVENT_KEY_ONLINE = "Android_Online";
    private static final String EVENT_KEY_OPEN = "Android_Open";
    private static final String EVENT_KEY_REGISTER = "Android_Register";
    private static final String EVENT_KEY_GUIDE = "Android_Guide";
    public static final String EVENT_KEY_PAY = "Android_Pay";
    public static final String EVENT_KEY_CANCEL_PAY = "Android_Cancel_Pay";

    /**
     * Instance Holder
     */
    private static class SingletonHolder
    {
        /**
         * Created when SingletonHolder is first touched, which is the first getInstance call; JVM
         * class initialization runs this once, even when calls happen at the same time.
         */
        private static ReportManager instance = new ReportManager();
    }

    public static ReportManager getInstance()
    {
        return SingletonHolder.instance;
    }

    private ReportManager()
    {

    }

    @Override
    public void reportLaunch(String appversion, String appid, String appkey, String channel)
    {
        EventManager.getInstance().reportLaunch(appversion, appid, appkey, channel);
    }

    @Override
    public void reportActivation()
    {
        EventManager.getInstance().reportActive();
        ReportUtils.facebook(EVENT_KEY_OPEN);
    }

    @Override
    public void reportLogin(String userid)
    {
        EventManager.getInstance().reportLogin(userid);
        // Kochava receives a typed Tracker.Event here rather than a named event key.
        ReportUtils.kochava(new Tracker.Event(8));
    }

    @Override
    public void reportRegister()
    {
        ReportUtils.facebook(EVENT_KEY_REGISTER);
    }

    @Override
    public void reportOnline(String gameuserid, String serverid, String gameVersion)
    {
        // The SDK user id is looked up at call time and goes only to EventManager; the other
        // backends receive just the game-side values.
        String userId = UserProvider.getUserId();
        EventManager.getInstance().reportOnLine(gameuserid, serverid, userId, gameVersion);
        ReportUtils.facebook(EVENT_KEY_ONLINE);
        ReportUtils.kochava(EVENT_KEY_ONLINE, "");
        AdwordsNewApi.onLine();
        FirebaseUtils.reportOnline(gameuserid, serverid, gameVersion);
    }

    @Override
    public void reportFinishGuide(String gameUserId, String serverId)
    {
        String userId = UserProvider.getUserId();
        EventManager.getInstance().reportGuide(gameUserId, serverId, userId);
        // Facebook gets a literal event name here, while EVENT_KEY_GUIDE goes only to Kochava.
        ReportUtils.facebook("fb_mobile_tutorial_completion");
        ReportUtils.kochava(EVENT_KEY_GUIDE, "");
        AdwordsNewApi.tutorials();
        FirebaseUtils.reportFinishGuide(gameUserId, serverId);
    }

    @Override
    public void reportDeviceFlag() {
        EventManager.getInstance().reportDeviceFlag();
    }

    @Override
    public void reportJoinGroup()
    {
        FirebaseUtils.reportJoinGroup();
    }

    @Override
    public void reportEnterGameStore()
    {
        FirebaseUtils.reportEnterGameStore();
    }

    @Override
    public void reportConsumerVirtualCurrency(int price)
    {
        FirebaseUtils.reportConsumerVirtualCurrency(price);
    }

    @Override
    public void reportShare()
    {
        FirebaseUtils.reportShare();
    }

    @Override
    public void reportEnterGiftBagStore()
    {
        FirebaseUtils.reportEnterGiftBagStore();
    }

    @Override
    public void reportStartCheckOut()
    {
        ReportUtils.facebookStartCheckOut();
    }

    @Override
    public void reportPay(String value)
    {
        // Only the Facebook purchase uses the adjusted amount; AdwordsNewApi, Kochava and Firebase
        // all receive the raw value. For example, with "4.99" and app id 100000601, Facebook sees
        // "0" and the others see "4.99".
        String amount = adjustPayAmount(value);
        ReportUtils.facebookPurchase(amount);
        AdwordsNewApi.purchase(value);
        ReportUtils.kochava(EVENT_KEY_PAY, value);
        FirebaseUtils.reportPay(value);
    }

    @Override
    public void reportCancelPay()
    {
        ReportUtils.facebook(EVENT_KEY_CANCEL_PAY);
    }

    @Override
    public void reportCastleLevel(String level)
    {
        ReportUtils.facebookAchievedLevel(level);
        AdwordsNewApi.castleLevel(level);
        FirebaseUtils.reportCastleLevel(level);
    }

    @Override
    public void reportFacebookEvent(String event, Bundle param)
    {
        // Passes any caller-chosen event name and parameter bundle straight to Facebook, bypassing
        // the fixed keys above.
        ReportUtils.facebook(event, param);
    }

    /**
     * equals is called on APPID, so a null APPID throws NullPointerException; any other app id
     * returns the value unchanged.
     */
    private String adjustPayAmount(String value)
    {
        //此appId上报给Facebook的金额为0
        return IxriZaGame.APPID.equals("100000601") ? "0" : value;
    }
}
