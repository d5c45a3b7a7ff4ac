/*
 * Decides at startup how the player is logged in, based on the last account cached in UserCache.
 * With no cached account it creates a guest whose user id is the device id. With a cached guest or
 * a still-valid formal account, it reports success to the game at once and then checks with the
 * server through guest login or register, a session id check, or a Google account check. Otherwise
 * it opens the third-party login screen. Game notification posts a UserLoginedEvent, refreshes the
 * user list and calls the LoginCallback held by CallBackManager.
 */
package com.ixriza.sdk.user.main;

import android.app.Activity;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.component.user.UserLoginedEvent;
import com.ixriza.sdk.user.base.LoginCallback;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.email.userlist.UserListManager;
import com.ixriza.sdk.user.google.GoogleApi;
import com.ixriza.sdk.user.guest.GuestManager;
import com.ixriza.sdk.user.main.cache.UserCache;
import com.ixriza.sdk.user.sessionid.SessionIdManager;

import org.greenrobot.eventbus.EventBus;

public class LoginManager {

    /**
     * Created lazily by initGuestCallback and kept for the singleton's life; it runs the Google
     * account check after a guest register or login succeeds.
     */
    private GuestManager.OnGuestCallback mGuestCallback;

    private LoginManager() {

    }

    public static LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void doLogin(final Activity activity) {
        logicWithVersion2(activity);
    }

    private void logicWithVersion2(Activity activity) {
        AccountInfo laseAccountInSp = UserCache.getInstance().getLastLoginedAccount();
        try {
            LogUtil.d("logicWithVersion2(LoginManager.java:55)-->>执行用户中心2.0逻辑");
            if (laseAccountInSp == null) {
                //新游戏，登录游客
                LogUtil.d("logicWithVersion2(LoginManager.java:60)-->>判断，该游戏SP里没有用户记录，是新游戏");
                LogUtil.d("logicWithVersion2(LoginManager.java:60)-->>以游客身份登录");
                initGuestCallback();
                guestLocalLogin(activity);
            } else {
                LogUtil.d("logicWithVersion2(LoginManager.java:67)-->>该游戏SP有用户记录");
                // The game is told about the cached guest before the server is asked. The
                // reported-guest flag decides between login and register, and registration is sent
                // the cached user id in place of a device id.
                if (laseAccountInSp.isGuest()) {
                    LogUtil.d("logicWithVersion2(LoginManager.java:71)-->>最后一次登录账号是游客,执行游客登录");
                    initGuestCallback();
                    AccountManager.getInstance().setCurrentLoginAccount(laseAccountInSp);
                    notifyGameLoginSuccess(laseAccountInSp);
                    // 曾经注册过
                    String deviceId = SDKDeviceIdManager.getInstance().getDeviceId();
                    if (UserCache.getInstance().getReportGuestId()) {
                        LogUtil.d("logicWithVersion2(LoginManager.java:79)-->>异步调用游客登录接口");
                        GuestManager.getInstance().loginWithGuest(laseAccountInSp.getUserid(), deviceId, mGuestCallback);
                    } else {
                        // 未注册过
                        LogUtil.d("logicWithVersion2(LoginManager.java:84)-->>异步调用游客注册接口");
                        GuestManager.getInstance().registerWithGuest(laseAccountInSp.getUserid(), mGuestCallback);
                    }
                } else {
                    //不是游客身份
                    LogUtil.d("logicWithVersion2(LoginManager.java:90)-->>最后一次登录账号是正式账号,执行账号登录");
                    // Auto-login needs both an unexpired cached session and a true can-login-next
                    // flag; failing either sends the player to the login screen.
                    if (!laseAccountInSp.checkTimeIsOverdue() && laseAccountInSp.getIscanloginnext()) {
                        LogUtil.d("logicWithVersion2(LoginManager.java:94)-->>最后一次登录账号Session未过期而且上次Session验证成功,执行自动登录");
                        AccountManager.getInstance().setCurrentLoginAccount(laseAccountInSp);
                        notifyGameLoginSuccess(laseAccountInSp);
                        SessionIdManager.getInstance().checkAccountSessionId(activity,
                                laseAccountInSp.getName(), laseAccountInSp.getUserid(), laseAccountInSp.getSessionid(),
                                null, null, null, true);
                        //检测google账号
                        GoogleApi.getInstance().checkAccountIsConsistent(activity, laseAccountInSp);
                    } else {
                        LogUtil.d("logicWithVersion2(LoginManager.java:103)-->>最后一次登帐账号Session已过期或上次Session验证失败,不执行自动登录,弹出对话框");
                        UserActivityManager.skipToThirdPartyLoginActivity(activity, false);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in this decision is reported to the game as a failed login through the
            // registered LoginCallback.
            CallBackManager.getInstance().getLoginCallback().onLoginFailed();
        }
    }

    private void guestLocalLogin(Activity activity) {
        String deviceId = SDKDeviceIdManager.getInstance().getDeviceId();
        // The guest's user id is the device id, so the same value is sent as both user id and
        // device id when logging in.
        AccountInfo newAccount = createGuestInfoByDeviceId(deviceId);
        AccountManager.getInstance().setCurrentLoginAccount(newAccount);
        if (UserCache.getInstance().getReportGuestId()) {
            GuestManager.getInstance().loginWithGuest(deviceId, deviceId, mGuestCallback);
        } else {
            GuestManager.getInstance().registerWithGuest(deviceId, mGuestCallback);
        }
        // Notification happens right after the request is started, not from its success callback.
        // The account is cached afterwards so the next doLogin takes the cached-guest branch.
        notifyGameLoginSuccess(newAccount);
        UserCache.getInstance().saveLastLoginedAccount(newAccount);
    }

    public void notifyGameLoginSuccess(AccountInfo accountInfo) {
        LoginCallback loginCallback = CallBackManager.getInstance().getLoginCallback();
        // With no LoginCallback registered or a null account nothing happens, not even the event
        // post.
        if (loginCallback != null && accountInfo != null) {
            EventBus.getDefault().post(new UserLoginedEvent(accountInfo.getUserid(), accountInfo.getSessionid()));
            UserListManager.update();
            loginCallback.onLoginSuccess(accountInfo.toIxriZaUserInfo());
        }
    }

    private AccountInfo createGuestInfoByDeviceId(String deviceId) {
        AccountInfo account = new AccountInfo();
        // The guest starts with empty email, image, session id and name, can-login-next true and
        // the current time, so session id reads see an empty string.
        account.setIscanloginnext(true);
        account.setEmail("");
        account.setImage("");
        account.setSessionid("");
        account.setUserid(deviceId);
        account.setUsertype("01");
        account.setName("");
        account.setLastlogintime(System.currentTimeMillis());
        return account;
    }

    private class OnGuestDoneCallBack implements GuestManager.OnGuestCallback {
        @Override
        public void onDone(final AccountInfo accountInfo) {
            //检测google账号
            GoogleApi.getInstance().checkAccountIsConsistent(Global.getGameActivity(), accountInfo);
        }
    }

    /**
     * Both guest branches call this first, so mGuestCallback is set before any guest request is
     * sent.
     */
    private void initGuestCallback() {
        if (mGuestCallback == null) {
            mGuestCallback = new OnGuestDoneCallBack();
        }
    }

    private static class SingletonHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }
}
