/*
 * Decides how the game is signed in, based on the last account cached by BaseUserCache: a first
 * launch becomes a new guest, a returning guest is signed in again, and a regular account is
 * either auto-logged-in or sent to a third-party login screen. The constructor subscribes each
 * instance to EventBus, GuestManager and SessionIdManager, so events and callbacks from all three
 * reach it. login stores the game's listener in UserCallbackManager, and notifyGameLoginSuccess
 * later reads it from there to deliver the success callback. Subclasses supply the login screen
 * and the follow-up to a local session login.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;

import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.component.event.UserLoginedEvent;
import com.ixriza.sdk.user.base.email.EmailManager;
import com.ixriza.sdk.user.base.event.JumpToThirdPartyLoginActivityEvent;
import com.ixriza.sdk.user.base.guest.GuestManager;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLoginManager implements GuestManager.OnGuestAccountListener,
        SessionIdManager.OnSessionIdRemoteLoginListener {

    public BaseLoginManager() {
        EventBus.getDefault().register(this);
        GuestManager.getInstance().registerListener(this);
        SessionIdManager.getInstance().registerListener(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it, so the
     * subclass's jumpToThirdPartyLoginActivity can work with UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpToThirdPartyLoginActivity(JumpToThirdPartyLoginActivityEvent event) {
        jumpToThirdPartyLoginActivity(event.isSkipFromLogin());
    }

    /**
     * Called only on the auto-login path, right after the background session check has been
     * started, so it runs before the server has answered.
     */
    protected abstract void onLocalSessionIdLoginSuccess(AccountInfo accountInfo);

    /**
     * login passes false when the cached session is expired or auto login was turned off; the
     * event path passes whatever the event carries.
     */
    protected abstract void jumpToThirdPartyLoginActivity(boolean isSkipFromLogin);

    /**
     * The logic of user login center.
     */
    public void login(Activity activity, OnLoginListener listener) {
        // Stored first, because every branch below calls notifyGameLoginSuccess, which looks the
        // listener up from UserCallbackManager rather than taking it as an argument.
        UserCallbackManager.getInstance().setOnLoginListener(listener);
        AccountInfo lastLoginedAccount = BaseUserCache.getInstance().getLastLoginedAccount();
        try {
            LogUtil.d("开始执行用户中心登录逻辑");
            // No cached account: the device id becomes the guest user id.
            if (lastLoginedAccount == null) {
                LogUtil.d("缓存中无上次登录用户记录，认为是新游戏，将以游客身份登录");
                String deviceId = SDKDeviceIdManager.getInstance().getDeviceId();
                AccountInfo guestAccountInfo = AccountManager.getInstance().createGuestAccount(deviceId);
                AccountManager.getInstance().setCurrentLoginAccount(guestAccountInfo);
                // The ReportGuestId flag chooses loginWithGuest, with the device id as both ids,
                // or registerWithGuest; the game is notified right after either call without
                // reading any result from it.
                if (BaseUserCache.getInstance().getReportGuestId()) {
                    GuestManager.getInstance().loginWithGuest(deviceId, deviceId);
                } else {
                    GuestManager.getInstance().registerWithGuest(deviceId);
                }
                notifyGameLoginSuccess(guestAccountInfo);
                // Caching the guest makes the next login take the returning-guest branch.
                BaseUserCache.getInstance().saveLastLoginedAccount(guestAccountInfo);
            } else {
                LogUtil.d("缓存中有上次登录的用户记录");
                // A returning guest is set current and notified before the guest call, which
                // reuses the cached user id rather than the current device id.
                if (lastLoginedAccount.isGuest()) {
                    LogUtil.d("上次登录账号是游客，执行游客登录");
                    AccountManager.getInstance().setCurrentLoginAccount(lastLoginedAccount);
                    notifyGameLoginSuccess(lastLoginedAccount);
                    String deviceId = SDKDeviceIdManager.getInstance().getDeviceId();
                    if (BaseUserCache.getInstance().getReportGuestId()) {
                        LogUtil.d("异步调用游客登录接口");
                        GuestManager.getInstance().loginWithGuest(lastLoginedAccount.getUserId(), deviceId);
                    } else {
                        LogUtil.d("异步调用游客注册接口");
                        GuestManager.getInstance().registerWithGuest(lastLoginedAccount.getUserId());
                    }
                } else {
                    LogUtil.d("上一次登录账号是正式账号，执行账号登录");
                    // The auto-login flag is set to false when a session check fails with
                    // INVALID_AUTHFAIL; on this path no current account is set and no success
                    // callback is sent.
                    if (lastLoginedAccount.checkTimeIsOverdue() ||
                            !lastLoginedAccount.getIsCanAutoLoginNext()) {
                        LogUtil.d("logicWithVersion2(BaseLoginManager.java:103)-->>最后一次登帐账号Session已过期或上次Session验证失败,不执行自动登录,弹出对话框");
                        jumpToThirdPartyLoginActivity(false);
                    } else {
                        LogUtil.d("上次登录账号的Session未过期而且上次Session验证成功,执行自动登录");
                        AccountManager.getInstance().setCurrentLoginAccount(lastLoginedAccount);
                        notifyGameLoginSuccess(lastLoginedAccount);
                        // Passing no button, dialog or password field together with true selects
                        // background mode: on success it reports the login and notifies listeners,
                        // and on INVALID_AUTHFAIL it shows the session-expired dialog.
                        SessionIdManager.getInstance().checkAccountSessionId(activity,
                                lastLoginedAccount.getName(),
                                lastLoginedAccount.getUserId(),
                                lastLoginedAccount.getSessionId(),
                                null, null, null, true);
                        onLocalSessionIdLoginSuccess(lastLoginedAccount);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onLoginFailed();
            }
        }
    }

    /**
     * Static so that BaseUserManager can reuse it; a null account is ignored. Otherwise it posts
     * UserLoginedEvent with the user and session ids, asks EmailManager for the latest login
     * email, then passes the converted IxriZaUserInfo to the stored listener, if there is one.
     */
    public static void notifyGameLoginSuccess(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        EventBus.getDefault().post(new UserLoginedEvent(accountInfo.getUserId(), accountInfo.getSessionId()));
        EmailManager.getInstance().getLatestLoginEmail();
        OnLoginListener onLoginListener = UserCallbackManager.getInstance().getOnLoginListener();
        if (onLoginListener != null) {
            IxriZaUserInfo ixriZaUserInfo = accountInfo.toIxriZaUserInfo();
            onLoginListener.onLoginSuccess(ixriZaUserInfo);
        }
    }
}
