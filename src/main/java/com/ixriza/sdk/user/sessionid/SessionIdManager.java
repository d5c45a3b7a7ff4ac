/*
 * Checks a saved session id with the server and acts on the result, through one shared instance.
 * checkAccountSessionId builds a single AccountSubscriber, and its hooks carry the whole flow. The
 * optional SendButton runs for the length of the request. On success, a call with a button
 * refreshes the account list and reloads the game. A call without a button reports the login,
 * posts a UserSessionAuthenticatedEvent and fires the Google callback. The INVALID_AUTHFAIL error
 * turns off auto login and drops the cached session.
 */
package com.ixriza.sdk.user.sessionid;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.IxriZaBase;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.component.user.UserSessionAuthenticatedEvent;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.BaseManager;
import com.ixriza.sdk.user.base.DataService;
import com.ixriza.sdk.user.base.OnGoogleLoginListener;
import com.ixriza.sdk.user.base.ReloadListener;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.base.http.AccountSubscriber;
import com.ixriza.sdk.user.email.userlist.UserListManager;
import com.ixriza.sdk.user.google.GoogleApi;
import com.ixriza.sdk.user.main.AccountApiManager;
import com.ixriza.sdk.user.main.AccountManager;
import com.ixriza.sdk.user.main.CallBackManager;
import com.ixriza.sdk.user.main.cache.UserCache;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SessionIdManager extends BaseManager {

    private SessionIdManager() {
    }

    public static SessionIdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SessionIdManager INSTANCE = new SessionIdManager();
    }

    /**
     * 校验SessionId
     *
     * @param activity               Activity
     * @param email                  email
     * @param userid                 userid
     * @param sendButton             发送按钮
     * @param passwordEdit           密码输入框
     * @param isReportLogin          登陆成功后是否上报数据
     * @param dialog                 dialog
     * @param autoSessionId          要校验的sessionid
     */

    public void checkAccountSessionId(final Activity activity, final String email, final String userid, final String autoSessionId, final SendButton sendButton,
                                      final Dialog dialog, final EditText passwordEdit, final boolean isReportLogin) {
        // The flag is true exactly when a send button is given, so the response handling follows
        // the same button/no-button split as the rest of this method.
        ResponseConfig resultConfig;
        if (sendButton == null) {
            resultConfig = new ResponseConfig(false);
        } else {
            resultConfig = new ResponseConfig(true);
        }
        HttpResultSubscriber httpResultSubscriber = new AccountSubscriber(resultConfig) {

            @Override
            protected AccountInfo getServerReturnAccount(String url) {
                // The account is parsed from the response, but its session id is overwritten with
                // the one that was checked, so later hooks and event listeners see autoSessionId.
                AccountInfo account = AccountInfo.parseAccount(url);
                account.setSessionid(autoSessionId);
                return account;
            }

            @Override
            protected void onParseAccountSuccess(AccountInfo myAccount) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // With a button, success refreshes the saved account list by email and reloads the
                // game through reloadGames(true); no event, report or Google callback happens on
                // this path.
                if (sendButton != null) {
                    UserListManager.updateByEmail(email);//校验成功，更新账号为最新
                    SessionIdManager.this.reloadGames(true);//游戏重启
                } else {
                    // Without a button, register and login are reported only when the caller asked
                    // for it, and always before the event is posted.
                    if (isReportLogin) {
                        DataService.reportRegister();
                        DataService.reportLogin(myAccount.getUserid());
                    }

                    EventBus.getDefault().post(new UserSessionAuthenticatedEvent(myAccount.getUserid(), myAccount.getSessionid()));
                    OnGoogleLoginListener onGoogleLoginListener = CallBackManager.getInstance().getOnGoogleLoginListener();
                    // The Google callback fires only when a listener is registered and the current
                    // login came through Google.
                    if (onGoogleLoginListener != null && GoogleApi.getInstance().isLoginByGoogle()) {
                        onGoogleLoginListener.onLoginSuccess();
                    }
                }
            }

            @Override
            public boolean doServerError(String code) {
                // Only this code gets extra handling here; every code, this one included, still
                // goes to the parent's handling, and its result is returned.
                if ("INVALID_AUTHFAIL".equals(code)) {
                    AccountInfo currentAccount = AccountManager.getInstance().getCurrentLoginAccount();
                    // Auto login is turned off only when the failing account is the one currently
                    // logged in, matched by user id; the cached session for the email is removed
                    // either way.
                    if (currentAccount != null && currentAccount.getUserid().equals(userid)) {
                        LogUtil.d("doServerError(SessionIdManager.java:113)-->>验证普通用户SessionId失败,下次不再自动登录");
                        currentAccount.setIscanloginnext(false);// sessionId 失效，下次不再自动登录
                        UserCache.getInstance().saveLastLoginedAccount(currentAccount);
                    }
                    UserCache.getInstance().removeSession(email);
                    if (passwordEdit != null) {
                        passwordEdit.setText("");
                        ToastUtil.showToastShort(activity, R.string.sdk_login_invalid_message);
                    }
                    if (sendButton == null) { //普通验证用户sessionId,弹出重登提示框
                        // The dialog cannot be cancelled, so the user must press OK. The reload
                        // happens only when a ReloadListener is registered, and IxriZaBase is
                        // released right before onReload is called.
                        new TipDialog.Builder(activity)
                                .setMessage(R.string.sdk_session_expired_tooltip)
                                .setPositiveButton(R.string.sdk_ok_button, new TipDialog.OnPositiveButtonClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        TelephoneUtil.closeInput(activity.getWindow().getDecorView());
                                        ReloadListener reloadListener = CallBackManager.getInstance().getReloadListener();
                                        if (reloadListener != null) {
                                            IxriZaBase.release();
                                            reloadListener.onReload();
                                        }
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                }
                return super.doServerError(code);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The button runs only while the request is in flight: it starts here and stops in
                // onFinished.
                if (sendButton != null) {
                    sendButton.start();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (sendButton != null) {
                    sendButton.stop();
                }
            }
        };
        // A null or empty session id only logs: no request is sent, so none of the subscriber
        // hooks run and the button never starts.
        if (!TextUtils.isEmpty(autoSessionId)) {
            // Only a call with no button, isReportLogin true and an app context present uses the
            // asynchronous checkSessionId; every other combination uses the synchronous call.
            if (sendButton != null || !isReportLogin || Global.getAppContext() == null) {
                AccountApiManager.checkSessionIdSync(autoSessionId, userid, httpResultSubscriber);
            } else {
                AccountApiManager.checkSessionId(autoSessionId, userid, httpResultSubscriber);
            }
        } else {
            LogUtil.d("checkAccountSessionId(SessionIdManager.java:159)-->>SessionId不能为空！");
        }
    }
}
