/*
 * Static facade over the social, support and FAQ features. initSocial, called from IxriZa.initSDK,
 * first registers a router provider named "SocialModule" and then creates the EventReceiver. Most
 * other methods forward to the SocialManager singleton, which receives the implementations passed
 * to setSocialInterfaces, while the listener setters store callbacks in MessageCallBackManager.
 * Methods without an Activity parameter use the current game activity from Global.
 */
package com.ixriza.sdk;

import android.app.Activity;

import com.ixriza.sdk.appuser.AppUserManager;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.syssettings.provider.GetRTVoiceServerIds;
import com.ixriza.sdk.base.syssettings.provider.GetSettingsAvatarPrefix;
import com.ixriza.sdk.message.BuoyMessageCallback;
import com.ixriza.sdk.message.MessageCallBackManager;
import com.ixriza.sdk.message.MessageCallback;
import com.ixriza.sdk.message.MsgCountCallback;
import com.ixriza.sdk.provider.GetAppUserId;
import com.ixriza.sdk.provider.GetSettingsShareUrl;
import com.ixriza.sdk.provider.OpenFaqQuestion;
import com.ixriza.sdk.provider.OpenFeedback;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterProvider;

public class IxriZaSocial {
    /**
     * Package-private, so it is started from this package, as IxriZa.initSDK does. A second call
     * would create another EventReceiver, and every event would then be handled twice.
     */
    static void initSocial() {
        initRouter();
        registerEvent();
    }

    private static void registerEvent() {
        // No reference is kept; the instance stays reachable through its registration on the
        // default EventBus.
        new EventReceiver();
    }

    /**
     * EventReceiver reads SocialManager's social interface after login to decide whether to
     * preload web views, so the interfaces set here also drive that step.
     */
    public static void setSocialInterfaces(SocialInterface... socialInterfaces) {
        SocialManager.getInstance().setSocialInterfaces(socialInterfaces);
    }

    public static void showSocial(Activity context) {
        SocialManager.getInstance().showSocial(context);
    }

    public static void showSocialPage(Activity context, String pageType) {
        SocialManager.getInstance().showSocialPage(context, pageType);
    }

    public static void showSocialPage(Activity context, String pageType, String param) {
        SocialManager.getInstance().showSocialPage(context, pageType, param);
    }

    public static void reportGameUserInfo(String role, String avatar, String gameUserId, String serverId) {
        AppUserManager.updateGameRole(role, avatar, gameUserId, serverId);
    }

    public static void setOnMessageListener(MessageCallback messageListener) {
        MessageCallBackManager.getInstance().setMessageCallback(messageListener);
    }

    public static void setOnBuoyMessageListener(BuoyMessageCallback messageListener) {
        MessageCallBackManager.getInstance().setBuoyMessageCallback(messageListener);
    }

    public static void setOnMsgCountListener(MsgCountCallback msgCountCallback) {
        MessageCallBackManager.getInstance().setMsgCountCallback(msgCountCallback);
    }

    public static void showFAQs() {
        SocialManager.getInstance().showFAQs(Global.getGameActivity());
    }

    /**
     * The section and single-FAQ lookups both pass "game" as the source.
     */
    public static void showFAQSectionWithCode(String sectionCode){
        SocialManager.getInstance().showFAQSectionWithCode(Global.getGameActivity(), sectionCode, "game");
    }

    public static void showSingleFAQWithCode(String faqCode){
        SocialManager.getInstance().showSingleFAQWithCode(Global.getGameActivity(), faqCode, "game");
    }

    public static void showSupportPage(Activity context, String pageType) {
        SocialManager.getInstance().showSupportPage(context, pageType);
    }

    public static void showSupportPage(Activity context, String pageType, String param){
        SocialManager.getInstance().showSupportPage(context, pageType, param);
    }

    /**
     * The two feedback overloads differ only in the feature guide flag passed through to
     * SocialManager.
     */
    public static void feedback(String from) {
        SocialManager.getInstance().feedback(Global.getGameActivity(), from);
    }

    public static void feedback(String from, boolean isShowFetureGuideTip) {
        SocialManager.getInstance().feedback(Global.getGameActivity(), from, isShowFetureGuideTip);
    }

    /**
     * openSDKLink and openSDKWebLink behave identically. Both go through
     * SDKLinkUtil.handleSDKLink, which opens a post or board screen when the URL matches the
     * configured patterns and a web view otherwise.
     */
    public static void openSDKLink(String url){
        SDKLinkUtil.handleSDKLink(url);
    }

    public static void openSDKWebLink(String url){
        SDKLinkUtil.handleSDKLink(url);
    }

    //router框架初始化
    private static void initRouter(){
        //social router
        RouterProvider socialRouterProvider = new RouterProvider("SocialModule");
        // All six actions are added before the provider is handed to RouterManager.
        socialRouterProvider.addAction(new GetSettingsAvatarPrefix());
        socialRouterProvider.addAction(new OpenFaqQuestion());
        socialRouterProvider.addAction(new GetRTVoiceServerIds());
        socialRouterProvider.addAction(new GetAppUserId());
        socialRouterProvider.addAction(new GetSettingsShareUrl());
        socialRouterProvider.addAction(new OpenFeedback());
        RouterManager.getInstance().registerProvider(socialRouterProvider);
    }
}
