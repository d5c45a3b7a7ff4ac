/*
 * Sends Facebook-token account requests to the SDK user service to bind a token to a user,
 * register a new account or log in. Each method builds a parameter map and turns it into a request
 * body through BaseUserApiRequestBodyFactory. It then hands the Observable to RequestManager with
 * a UserAccountSubscriber that shows a progress dialog from onStart until onFinished. The methods
 * differ in what they do with a parsed AccountInfo: binding does nothing extra, registering shows
 * a toast, reports and reloads games, and login either reloads or closes the login screen and
 * notifies the game.
 */
package com.ixriza.sdk.user.facebook;

import com.ixriza.sdk.base.component.widget.dialog.SimpleProgressHelper;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.activity.ThirdPartyLoginActivity;
import com.ixriza.sdk.user.base.BaseUserManager;
import com.ixriza.sdk.user.base.http.BaseUserApiRequestBodyFactory;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.http.UserServiceFactory;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * The base class supplies reportRegister, reloadGames and notifyGameLoginSuccess, which the
 * callbacks below call.
 */
public class FacebookManager extends BaseUserManager {

    private static class SingletonHolder {
        private static final FacebookManager INSTANCE = new FacebookManager();
    }

    private FacebookManager() {

    }

    public static FacebookManager getInstance() {
        return FacebookManager.SingletonHolder.INSTANCE;
    }

    public void bindWithFacebook(final HttpActivity activity, String uid, String fbAccessToken) {
        // Each call gets its own helper, and the subscriber captures it, so every request
        // dismisses the dialog it showed.
        final SimpleProgressHelper helper = new SimpleProgressHelper();

        String securityPwdToken = SecurityPwdManager.getInstance().getSecurityPwdToken();
        String gameServerId = SecurityPwdManager.getInstance().getGameServerId();
        String gameVipLevel = SecurityPwdManager.getInstance().getGameVipLevel();
        Map<String, Object> params = new HashMap<>();
        params.put("fbaccesstoken", fbAccessToken);
        params.put("userid", uid);

        // sptoken is sent only for users who have the security password enabled, while serverid
        // and paylevel are always put into the map.
        if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
            params.put("sptoken", securityPwdToken);
        }

        params.put("serverid", gameServerId);
        params.put("paylevel", gameVipLevel);

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().bindFB(BaseUserApiRequestBodyFactory.createRequestBody(params));
        RequestManager.getInstance().request(activity, observable, new UserAccountSubscriber() {
            @Override
            public void onStart() {
                // super runs first, so the base subscriber's start handling happens before the
                // dialog appears.
                super.onStart();
                helper.show(activity);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                helper.dismiss();
            }

            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {

            }
        });
    }

    public void registerWithFacebook(final HttpActivity activity, String fbAccessToken) {

        final SimpleProgressHelper helper = new SimpleProgressHelper();
        Map<String, Object> params = new HashMap<>();
        params.put("fbaccesstoken", fbAccessToken);
        // The device id and original id go with the token here, and login sends the same pair.
        params.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        params.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().regFB(BaseUserApiRequestBodyFactory.createRequestBody(params));
        RequestManager.getInstance().request(activity, observable, new UserAccountSubscriber() {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d("onParseAccountSuccess(FacebookManager.java:95)-->>Facebook\u6ce8\u518c\u6210\u529f");
                ToastUtil.showToastShort(activity, R.string.sdk_registration_completed_message);
                // After the toast, the registration is reported, and then the game list is
                // reloaded with true.
                reportRegister();

                // Reload available games
                reloadGames(true);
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

    public void loginWithFacebook(final HttpActivity activity, String fbAccessToken, final boolean isReload) {
        final SimpleProgressHelper helper = new SimpleProgressHelper();

        Map<String, Object> params = new HashMap<>();
        params.put("fbaccesstoken", fbAccessToken);
        params.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        params.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().loginFB(BaseUserApiRequestBodyFactory.createRequestBody(params));
        RequestManager.getInstance().request(activity, observable, new UserAccountSubscriber() {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d("onParseAccountSuccess(FacebookManager.java:140)-->>Facebook\u767b\u5f55\u6210\u529f");
                // When isReload is true, the code only reloads games, with no toast, no screen
                // closed and no game notification.
                if (isReload) {
                    reloadGames(true);
                } else {
                    // Only a ThirdPartyLoginActivity caller is finished, and any other
                    // HttpActivity stays open.
                    if (activity != null && activity instanceof ThirdPartyLoginActivity) {
                        activity.finish();
                    }
                    ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);
                    // Passes the parsed account to the game through the inherited notifier.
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
}
