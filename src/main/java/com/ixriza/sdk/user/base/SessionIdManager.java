/*
 * Checks a session id against the server's getInfo call and reacts to the answer in one of two
 * modes, chosen by whether a SendButton is passed. With a button (interactive login), success
 * updates the user list and reloads the game. Without one (background check), success can report
 * the login, then posts UserSessionAuthenticatedEvent and notifies registered listeners such as
 * BaseLoginManager. On INVALID_AUTHFAIL it turns off auto login for the matching current account
 * and drops the email auto-login entry; in background mode it also shows a dialog that cannot be
 * dismissed and that offers a reload.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.IxriZaBase;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.component.event.UserSessionAuthenticatedEvent;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.user.base.email.userlist.UserListManager;
import com.ixriza.sdk.user.base.http.BaseUserApiRequestBodyFactory;
import com.ixriza.sdk.user.base.http.BaseUserApiServiceFactory;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SessionIdManager extends BaseUserManager {

    /**
     * Stays null until the first registerListener call, and duplicates are not checked, so a
     * listener added twice is called twice.
     */
    private ArrayList<OnSessionIdRemoteLoginListener> listeners;

    private SessionIdManager() {
    }

    private static class SingletonHolder {
        private static final SessionIdManager INSTANCE = new SessionIdManager();
    }

    public static SessionIdManager getInstance() {
        return SessionIdManager.SingletonHolder.INSTANCE;
    }

    public void registerListener(OnSessionIdRemoteLoginListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * ArrayList.remove drops only the first matching entry.
     */
    public void unregisterListener(OnSessionIdRemoteLoginListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    public void checkAccountSessionId(final Activity activity,
                                      final String email,
                                      final String userId,
                                      final String autoSessionId,
                                      final SendButton sendButton,
                                      final Dialog dialog,
                                      final EditText passwordEdit,
                                      final boolean isReportLogin) {
        ResponseConfig responseConfig;
        if (sendButton == null) {
            responseConfig = new ResponseConfig(false);
        } else {
            responseConfig = new ResponseConfig(true);
        }
        // The subscriber is built before the empty-session check below, so with an empty session
        // id it is never used and no callback runs.
        UserAccountSubscriber subscriber = new UserAccountSubscriber(responseConfig) {
            @Override
            protected AccountInfo getServerReturnAccount(String response) {
                // The parsed account always gets the session id that was checked, whatever session
                // the response itself holds.
                AccountInfo accountInfo = AccountInfo.parseAccount(response);
                accountInfo.setSessionId(autoSessionId);
                return accountInfo;
            }

            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Interactive mode ends in reloadGames(true), while background mode stays in place
                // and informs others.
                if (sendButton != null) {
                    UserListManager.updateByEmail(email);
                    reloadGames(true);
                } else {
                    // isReportLogin matters only in background mode; BaseLoginManager passes true
                    // here.
                    if (isReportLogin) {
                        reportLogin(accountInfo.getUserId());
                    }
                    EventBus.getDefault().post(new UserSessionAuthenticatedEvent(accountInfo.getUserId(), accountInfo.getSessionId()));
                    if (listeners != null) {
                        // The loop walks the live list, so a listener must not register or
                        // unregister from inside its callback.
                        for (OnSessionIdRemoteLoginListener listener : listeners) {
                            listener.onRemoteSessionIdLoginSuccess(accountInfo);
                        }
                    }
                }
            }

            @Override
            public boolean doServerError(String errorCode) {
                // Only this error code gets extra handling; every other code goes straight to the
                // superclass.
                if ("INVALID_AUTHFAIL".equals(errorCode)) {
                    AccountInfo currentAccount = AccountManager.getInstance().getCurrentLoginAccount();
                    // The account is matched by user id, and saving it with the flag off makes the
                    // next BaseLoginManager.login open the login screen instead of logging in
                    // automatically.
                    if (currentAccount != null && currentAccount.getUserId().equals(userId)) {
                        LogUtil.d("doServerError(SessionIdManager.java:113)-->>验证普通用户SessionId失败,下次不再自动登录");
                        //将当前账号自动登录标志位设置为False
                        currentAccount.setIsCanAutoLoginNext(false);
                        BaseUserCache.getInstance().saveLastLoginedAccount(currentAccount);
                    }
                    //删除邮箱自动登录缓存
                    BaseUserCache.getInstance().removeEmailAutoLoginSession(email);
                    // A password field is present only on the interactive form, so there the field
                    // is cleared and a toast is shown instead of the dialog.
                    if (passwordEdit != null) {
                        passwordEdit.setText("");
                        ToastUtil.showToastShort(activity, R.string.sdk_login_invalid_message);
                    }

                    // Background mode shows a dialog that cannot be cancelled. Its OK button hides
                    // the keyboard and, if a reload listener exists, releases the SDK and calls
                    // onReload; unlike reloadGames, it posts no GoogleSignOutAndReconnectEvent.
                    if (sendButton == null) {
                        new TipDialog
                                .Builder(activity)
                                .setMessage(R.string.sdk_session_expired_tooltip)
                                .setPositiveButton(R.string.sdk_ok_button, new TipDialog.OnPositiveButtonClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        TelephoneUtil.closeInput(activity.getWindow().getDecorView());
                                        OnReloadListener onReloadListener = UserCallbackManager.getInstance().getOnReloadListener();
                                        if (null != onReloadListener) {
                                            IxriZaBase.release();
                                            onReloadListener.onReload();
                                        }
                                    }
                                }).setCancelable(false).show();

                    }
                }
                // The superclass handling still runs after the custom steps, and its result is
                // what gets returned.
                return super.doServerError(errorCode);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The button's start here and its stop in onFinished bracket the request.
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
        // An empty or null session id ends the call after only a log line, without any callback.
        if (TextUtils.isEmpty(autoSessionId)) {
            LogUtil.d("checkAccountSessionId(SessionIdManager.java:159)-->>SessionId不能为空！");
            return;
        }
        // The body combines the userid map with the checked session id through the request
        // factory.
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("userid", userId);
        Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService()
                .getInfo(BaseUserApiRequestBodyFactory.createRequestBodyByOtherSessionId(infoMap, autoSessionId));
        // The RequestConfig(true) variant is used only for a background check that reports the
        // login while an app context exists, which is the case for the call from
        // BaseLoginManager.login.
        if (sendButton == null && isReportLogin && Global.getAppContext() != null) {
            RequestConfig requestConfig = new RequestConfig(true);
            RequestManager.getInstance().request(observable,requestConfig,subscriber);
        } else {
            RequestManager.getInstance().request(observable,subscriber);
        }
    }

    /**
     * Implemented by BaseLoginManager and called once for each registration after a background
     * check succeeds.
     */
    public interface OnSessionIdRemoteLoginListener {
        void onRemoteSessionIdLoginSuccess(AccountInfo accountInfo);
    }

}
