/*
 * Sends a Google authorization code to the user API to bind, register, log in, or register-or-bind
 * an account. Each method builds a parameter map, wraps it with BaseUserApiRequestBodyFactory and
 * subscribes a UserAccountSubscriber whose overrides drive progress indicators and the listeners
 * held by CallBackManager. The class is a lazily created singleton. One progress helper is shared
 * across calls and used only by registration, while bind and login create their own per call.
 * checkGoogleStatus can open GoogleTipDialog, which calls back into loginWithGoogleGames with
 * isReload set to true.
 */
package com.ixriza.sdk.user.google;

import android.app.Activity;
import android.app.Dialog;

import com.ixriza.sdk.base.component.widget.dialog.SimpleProgressHelper;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.user.CallBackManager;
import com.ixriza.sdk.user.OnGoogleBindListener;
import com.ixriza.sdk.user.OnGoogleLoginListener;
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

public class GoogleManager extends BaseUserManager {
    /**
     * Created once for the singleton's lifetime and used only by registerWithGoogleGames; bind and
     * login create their own helper per call.
     */
    private SimpleProgressHelper mSimpleProgressHelper;
    /**
     * Null until setGoogleClientId is called; read by package code through getGoogleClientId.
     */
    private String googleClientId;

    private GoogleManager() {
        mSimpleProgressHelper = new SimpleProgressHelper();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final GoogleManager INSTANCE = new GoogleManager();
    }

    public static GoogleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Sends the auth code and user id together with server id, pay level and optionally the
     * security token from SecurityPwdManager. isFailedToast also decides whether a progress dialog
     * appears and whether the bind listener hears about failure, so a false value makes the call
     * silent.
     */
    public void bindWithGoogleGames(final Activity activity, String userId, String googleCode, final boolean isFailedToast) {
        final SimpleProgressHelper helper = new SimpleProgressHelper();
        String sptoken = SecurityPwdManager.getInstance().getSecurityPwdToken();
        String serverId = SecurityPwdManager.getInstance().getGameServerId();
        String paylevel = SecurityPwdManager.getInstance().getGameVipLevel();

        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", googleCode);
        params.put("userid", userId);
        // The sptoken key is added only when the user has the security password enabled; otherwise
        // the map has no such key at all.
        if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()) {
            params.put("sptoken", sptoken);
        }
        params.put("serverid", serverId);
        params.put("paylevel", paylevel);

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().bindGG(BaseUserApiRequestBodyFactory.createRequestBody(params));

        ResponseConfig responseConfig = new ResponseConfig(isFailedToast);
        UserAccountSubscriber userAccountSubscriber = new UserAccountSubscriber(responseConfig) {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                OnGoogleBindListener bindListener = CallBackManager.getInstance().getOnGoogleBindListener();
                if (bindListener != null) {
                    bindListener.onBindSuccess(accountInfo.toIxriZaUserInfo());
                }

                OnGoogleLoginListener loginListener = CallBackManager.getInstance().getOnGoogleLoginListener();
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                OnGoogleBindListener listener = CallBackManager.getInstance().getOnGoogleBindListener();
                // Failure reaches the bind listener only when isFailedToast is true. Silent binds
                // always run super.onFailed but never call onBindFailed.
                if (isFailedToast && listener != null) {
                    listener.onBindFailed();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (isFailedToast) {
                    helper.show(activity);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (isFailedToast) {
                    helper.dismiss();
                }
            }
        };

        // The HttpActivity overload is used when the caller happens to be one; any other Activity
        // falls back to the overload that takes no activity.
        if (activity instanceof HttpActivity) {
            RequestManager.getInstance().request((HttpActivity) activity, observable, userAccountSubscriber);
        } else {
            RequestManager.getInstance().request(observable, userAccountSubscriber);
        }
    }

    /**
     * Unlike bind and login, this requires an HttpActivity and notifies no listener. On success it
     * reports the registration and then calls reloadGames(false).
     */
    public void registerWithGoogleGames(final HttpActivity activity, String googleCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", googleCode);
        params.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        params.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().regGG(BaseUserApiRequestBodyFactory.createRequestBody(params));

        RequestManager.getInstance().request(activity, observable, new UserAccountSubscriber() {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                reportRegister();
                reloadGames(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Uses the shared singleton helper, so show and dismiss here pair with the same
                // object that onFinished dismisses.
                mSimpleProgressHelper.show(activity);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mSimpleProgressHelper.dismiss();
            }
        });
    }

    /***
     * @param activity
     * @param googleCode
     * @param isReload   是否reload游戏
     */
    public void loginWithGoogleGames(final Activity activity, String googleCode, final boolean isReload, final Dialog dialog) {
        // isReload picks between two success paths. The dialog argument is used only on the reload
        // path.
        final SimpleProgressHelper helper = new SimpleProgressHelper();
        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", googleCode);
        params.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        params.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().loginGG(BaseUserApiRequestBodyFactory.createRequestBody(params));

        UserAccountSubscriber userAccountSubscriber = new UserAccountSubscriber() {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                // Reload path, used by GoogleTipDialog: dismiss the passed dialog if any, then
                // reloadGames(false). No listener, toast or notifyGameLoginSuccess runs here.
                if (isReload) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    reloadGames(false);
                } else {
                    // Normal path: close the ThirdPartyLoginActivity if that is the caller, notify
                    // the login listener, show the logged-in toast, then pass the account to
                    // notifyGameLoginSuccess.
                    if (activity != null && activity instanceof ThirdPartyLoginActivity) {
                        activity.finish();
                    }
                    OnGoogleLoginListener listener = CallBackManager.getInstance().getOnGoogleLoginListener();
                    if (listener != null) {
                        listener.onLoginSuccess();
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
        };

        if (activity instanceof HttpActivity) {
            RequestManager.getInstance().request((HttpActivity) activity, observable, userAccountSubscriber);
        } else {
            RequestManager.getInstance().request(observable, userAccountSubscriber);
        }
    }

    /**
     * Package-private and without a progress dialog. It sends both the user id and the device ids
     * to the combined register-or-bind endpoint.
     */
    void checkGoogleStatus(final Activity activity, String userId, String authCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", authCode);
        params.put("userid", userId);
        params.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
        params.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        Observable<HttpResult> observable = UserServiceFactory.getUserApiService().regGGOrBind(BaseUserApiRequestBodyFactory.createRequestBody(params));

        // These configs go to the three-argument request overload, and no activity is passed,
        // unlike the other methods.
        RequestConfig requestConfig = new RequestConfig(true);
        ResponseConfig responseConfig = new ResponseConfig(false);

        UserAccountSubscriber userAccountSubscriber = new UserAccountSubscriber(responseConfig) {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                OnGoogleLoginListener listener = CallBackManager.getInstance().getOnGoogleLoginListener();
                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public boolean doServerError(String status) {
                // When the server status is BUSINESS_USER_GG_BOND, a GoogleTipDialog is shown over
                // the caller's activity. The default handling still runs and its result is
                // returned either way.
                if ("BUSINESS_USER_GG_BOND".equals(status)) {
                    new GoogleTipDialog.Builder(activity).build().show();
                }
                return super.doServerError(status);
            }
        };
        RequestManager.getInstance().request(observable, requestConfig, userAccountSubscriber);
    }

    /**
     * Only stores the value; nothing in this class reads it except getGoogleClientId.
     */
    public void setGoogleClientId(String clientId) {
        this.googleClientId = clientId;
    }

    String getGoogleClientId() {
        return googleClientId;
    }
}
