/*
 * Runs the three Facebook account flows: binding a Facebook token to an existing user, registering
 * with it, and logging in with it. Each flow passes the token to AccountApiManager with an
 * AccountSubscriber whose callbacks drive the UI. Each flow creates its own SimpleProgressHelper,
 * shows it in onStart and dismisses it in onFinished, so the spinner lasts exactly as long as one
 * request. Register and login then either reload the games or report the account to the game,
 * using reloadGames and notifyGameLoginSuccess inherited from BaseManager. Binding only reports a
 * registration event.
 */
package com.ixriza.sdk.user.facebook.login;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.base.view.widget.dialog.SimpleProgressHelper;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.BaseManager;
import com.ixriza.sdk.user.base.DataService;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.base.http.AccountSubscriber;
import com.ixriza.sdk.user.main.AccountApiManager;
import com.ixriza.sdk.user.main.ThirdPartyLoginActivity;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.utils.ToastUtil;

public class FacebookManager extends BaseManager {
    private FacebookManager() {
    }

    public static FacebookManager getInstance() {
        return FacebookManager.SingletonHolder.INSTANCE;
    }

    // 绑定facebook账号
    public void bindWithFacebook(HttpActivity activity, String userid, String facebookToken) {
        final SimpleProgressHelper helper = new SimpleProgressHelper();

        // The security-password token, game server id and VIP level are read from
        // SecurityPwdManager at call time and sent with the bind request, so they reflect whatever
        // that manager holds at that moment.
        String sptoken = SecurityPwdManager.getInstance().getSecurityPwdToken();
        String serverid = SecurityPwdManager.getInstance().getGameServerId();
        String paylevel = SecurityPwdManager.getInstance().getGameVipLevel();

        AccountApiManager.bindWithFacebook(activity, facebookToken, userid, sptoken, serverid, paylevel,
                new AccountSubscriber() {
                    @Override
                    protected void onParseAccountSuccess(AccountInfo accountInfo) {
                        // A successful bind is only counted as a registration; it neither notifies
                        // the game nor reloads.
                        DataService.reportRegister();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        helper.show(activity);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        helper.dismiss();
                    }
                });
    }

    public void registerWithFacebook(final HttpActivity activity, String fbtoken, final boolean isReload) {
        final SimpleProgressHelper helper = new SimpleProgressHelper();
        AccountApiManager.registerWithFacebook(activity, fbtoken, new AccountSubscriber() {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d("onParseAccountSuccess(FacebookManager.java:95)-->>Facebook注册成功");
                ToastUtil.showToastShort(activity, R.string.sdk_registration_completed_message);
                // With isReload true the game is reloaded instead of getting a fresh login
                // callback; the registration toast above is shown in both cases.
                if (isReload) {
                    reloadGames(true);
                } else {
                    notifyGameLoginSuccess(accountInfo);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                helper.show(activity);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                helper.dismiss();
            }
        });
    }

    public void loginWithFacebook(final HttpActivity activity, String fbtoken, final boolean isReload) {
        final SimpleProgressHelper helper = new SimpleProgressHelper();
        AccountApiManager.loginWithFacebook(activity, fbtoken, new AccountSubscriber() {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d("onParseAccountSuccess(FacebookManager.java:140)-->>Facebook登录成功");
                if (isReload) {
                    reloadGames(true);
                } else {
                    // The third-party login screen is closed only on the plain login path; with
                    // isReload it is left open and no toast is shown.
                    if (activity != null && activity instanceof ThirdPartyLoginActivity) {
                        activity.finish();
                    }
                    ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);
                    notifyGameLoginSuccess(accountInfo);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                helper.show(activity);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                helper.dismiss();
            }
        });
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE on the first getInstance call, and
     * class initialization makes that thread-safe without explicit locking.
     */
    private static class SingletonHolder {
        private static final FacebookManager INSTANCE = new FacebookManager();
    }
}
