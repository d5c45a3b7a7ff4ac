/*
 * Static entry point through which a game uses the user module: setup, login, account-type
 * screens, bind status, Google sign-in and achievements, Instagram credentials and Facebook
 * authorization. Most methods pass straight on to singletons such as LoginManager, AccountManager,
 * GoogleApi, FacebookApi and CallBackManager. initUser sets up the Facebook and Google APIs,
 * registers the router provider and creates the event-bus receivers, so it must run before calls
 * that rely on them. The listener setters store one listener each in a callback holder, where
 * later flows read it.
 */
package com.ixriza.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterProvider;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.OnLoginListener;
import com.ixriza.sdk.user.base.OnReloadListener;
import com.ixriza.sdk.user.base.UserCallbackManager;
import com.ixriza.sdk.user.base.event.BaseUserEventBusReceiver;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.provider.GetSessionId;
import com.ixriza.sdk.user.base.provider.GetUserId;
import com.ixriza.sdk.user.facebook.FBCallBackManager;
import com.ixriza.sdk.user.facebook.FacebookApi;
import com.ixriza.sdk.user.facebook.OnFBAuthCallBack;
import com.ixriza.sdk.user.google.GoogleApi;
import com.ixriza.sdk.user.google.GoogleManager;
import com.ixriza.sdk.user.instagram.InstagramManager;
import com.ixriza.sdk.utils.ToastUtil;

public class IxriZaUser {

    /**
     * The receivers are not kept in a field; UserEventBusReceiver stays reachable because its
     * constructor registers it with EventBus, so each extra initUser call adds another registered
     * receiver.
     */
    public static void initUser(Activity activity) {
        FacebookApi.getInstance().initFacebookApi(activity);
        GoogleApi.getInstance().initGoogleGamesApi(activity);
        initRouter();
        new BaseUserEventBusReceiver();
        new UserEventBusReceiver();

    }

    /**
     * Registers a provider named UserModule that carries the user-id and session-id actions,
     * making them reachable through RouterManager under that name.
     */
    private static void initRouter(){
        RouterProvider routerProvider = new RouterProvider("UserModule");
        routerProvider.addAction(new GetUserId());
        routerProvider.addAction(new GetSessionId());
        RouterManager.getInstance().registerProvider(routerProvider);
    }

    public static void setReloadListener(OnReloadListener onReloadListener) {
        UserCallbackManager.getInstance().setOnReloadListener(onReloadListener);
    }

    public static void login(Activity activity, OnLoginListener OnLoginListener) {
        LoginManager.getInstance().login(activity, OnLoginListener);
    }

    // 3: bind account
    public static void showBindAccountView(Context context) {
        UserActivityManager.skipToSelectAccountTypeActivity(context, 3);
    }

    // 1: switch account
    public static void showSwitchAccountView(Context context) {
        UserActivityManager.skipToSelectAccountTypeActivity(context, 1);
    }

    // 2: new account
    public static void showNewAccountView(Context context) {
        UserActivityManager.skipToSelectAccountTypeActivity(context, 2);
    }

    /**
     * True only when a current account exists and reports a normal user; with no account the
     * result is false.
     */
    public static boolean isAccountBound() {
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        return accountInfo != null && accountInfo.isNormalUser();
    }

    /**
     * Without a current account the user center stays closed and a short toast is shown instead.
     */
    public static void showUserCenter(Activity activity) {
        if (AccountManager.getInstance().getCurrentLoginAccount() != null) {
            UserActivityManager.skipToUserCenterActivity(activity);
        } else {
            ToastUtil.showToastShort(activity,R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * A platform counts as bound when its matching name on the current account is non-empty; for
     * example, GOOGLE with an empty Google name gives false. A null platform or no current account
     * also gives false.
     */
    public static boolean getUserBindStatus(IxriZaUserPlatform platform) {
        if (platform == null) {
            return false;
        }
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        if (accountInfo == null) {
            return false;
        }
        if (platform == IxriZaUserPlatform.EMAIL) {
            return !TextUtils.isEmpty(accountInfo.getName());
        } else if (platform == IxriZaUserPlatform.FACEBOOK) {
            return !TextUtils.isEmpty(accountInfo.getFacebookName());
        } else if (platform == IxriZaUserPlatform.GOOGLE) {
            return !TextUtils.isEmpty(accountInfo.getGoogleName());
        } else if (platform == IxriZaUserPlatform.INSTAGRAM) {
            return !TextUtils.isEmpty(accountInfo.getInstagramName());
        }
        return false;
    }

    /**
     * Stores the bind listener first, then after Google sign-in succeeds it passes the token and
     * the current account's user id to bindWithGoogleGames; only the success path is handled here.
     */
    public static void loginWithGoogle(final Activity activity, OnGoogleBindListener onGoogleBindListener) {

        CallBackManager.getInstance().setOnGoogleBindListener(onGoogleBindListener);
        GoogleApi.getInstance().connectToGoogle(activity, new GoogleApi.OnAuthCallBack() {
            @Override
            public void onLoginSuccess(String googleToken) {

                GoogleManager.getInstance().bindWithGoogleGames(activity, AccountManager.getInstance().getCurrentAccountUserId(),
                        googleToken, true);
            }
        });
    }

    public static void setOnGoogleLoginListener(OnGoogleLoginListener onGoogleLoginListener){
        CallBackManager.getInstance().setOnGoogleLoginListener(onGoogleLoginListener);
    }

    /**
     * The game must forward its activity results here so that GoogleApi receives the Google
     * sign-in result.
     */
    public static void onGoogleLoginResult(int requestCode, int resultCode, Intent data){
        GoogleApi.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Writes static fields on InstagramManager, so the values hold for the whole process until
     * they are set again.
     */
    public static void setInstagram(String CLIENT_ID,String CLIENT_SECRET){
        InstagramManager.CLIENT_ID = CLIENT_ID;
        InstagramManager.CLIENT_SECRET = CLIENT_SECRET;
    }

    /**
     * Same as setInstagram, but also replaces the callback URL with a fixed address.
     */
    public static void setInstagramWithNewCallbackUrl(String CLIENT_ID,String CLIENT_SECRET){
        InstagramManager.CLIENT_ID = CLIENT_ID;
        InstagramManager.CLIENT_SECRET = CLIENT_SECRET;
        InstagramManager.CALLBACK_URL = "http://sdk-vendor.example/callback";
    }

    public static void setGoogleClientId(String GOOGLE_CLIENT_ID){
        GoogleManager.getInstance().setGoogleClientId(GOOGLE_CLIENT_ID);
    }

    public static void unlockAchievement(String achievementId){
        GoogleApi.getInstance().unlockAchievement(achievementId);
    }

    public static void incrementAchievement(String achievementId,int steps){
        GoogleApi.getInstance().incrementAchievement(achievementId,steps);
    }

    /**
     * Reports achievements as available only while the current sign-in is through Google.
     */
    public static boolean isAchievementUnlockable(){
        return GoogleApi.getInstance().isLoginByGoogle();
    }

    public static void viewAchievementInfo(){
        GoogleApi.getInstance().displayAchievement();
    }

    public static void showGoogleVideoOverlay(){
        GoogleApi.getInstance().showVideoOverlay();
    }

    /**
     * The callback is stored before authorization starts, so it is already in place when the
     * result comes back.
     */
    public static void authorizationByFB(Activity activity,OnFBAuthCallBack onFBAuthCallBack){
        FBCallBackManager.getInstance().setOnFBAuthCallBack(onFBAuthCallBack);
        FacebookApi.getInstance().authorization(activity);
    }
}
