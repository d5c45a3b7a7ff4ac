/*
 * Singleton that keeps the user's security password feature in step between the server and the
 * local BaseUserCache. Each network call puts the current account's user id and its own fields
 * into a map, wraps the map with BaseUserApiRequestBodyFactory and sends it through RequestManager
 * with an HttpResultSubscriber. That subscriber forwards start, success and finish to an optional
 * SimpleUserCallback. A successful status fetch, set, close or email-code close writes the on/off
 * switch to the cache and posts SecurityPwdSwitchStatusChangedEvent. A successful verify stores
 * the returned token and posts VerifySecurityPwdSuccessEvent. The local eligibility check needs
 * the game server id and VIP level to be in the cache already.
 */
package com.ixriza.sdk.user.base.securitypwd;

import android.app.Activity;
import android.text.TextUtils;

import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.http.utils.HttpToastUtils;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.BaseUserCache;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.SimpleUserCallback;
import com.ixriza.sdk.user.base.http.BaseUserApiRequestBodyFactory;
import com.ixriza.sdk.user.base.http.BaseUserApiServiceFactory;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.event.SecurityPwdSwitchStatusChangedEvent;
import com.ixriza.sdk.user.base.securitypwd.event.VerifySecurityPwdSuccessEvent;
import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

// 管理所有和安全密码相关的逻辑
public class SecurityPwdManager {
    /**
     * Private so that the only instance is the one built by SingletonHolder.
     */
    private SecurityPwdManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
     * class initialisation makes that creation happen once even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final SecurityPwdManager INSTANCE = new SecurityPwdManager();
    }

    public static SecurityPwdManager getInstance() {
        return SecurityPwdManager.SingletonHolder.INSTANCE;
    }

    /**
     * Refreshes the cached switch from the server without a callback to the caller; callers learn
     * of the new value only through SecurityPwdSwitchStatusChangedEvent.
     */
    public void getSecurityPwdStatusFromServer() {
        String userId = AccountManager.getInstance().getCurrentAccountUserId();

        Map<String, Object> content = new HashMap<>();
        content.put("userid", userId);

        Observable<HttpResult> observable = BaseUserApiServiceFactory.getSecurityPwdApiService().getUserSafePassStatus(BaseUserApiRequestBodyFactory.createRequestBody(content));
        RequestConfig requestConfig = new RequestConfig(true);
        ResponseConfig responseConfig = new ResponseConfig(false);
        RequestManager.getInstance().request(observable, requestConfig, new HttpResultSubscriber(responseConfig) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Exact, case-sensitive match: only the string "enable" turns the switch on,
                    // and any other status value turns it off. For example, "disable" gives false,
                    // and so does "Enable".
                    boolean isCheck = status.equals("enable");
                    setSecurityPwdSwitchChecked(isCheck);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads only the locally cached switch and makes no network call, so it can be stale until
     * getSecurityPwdStatusFromServer or one of the set/close calls succeeds.
     */
    public boolean isSecurityPwdSwitchChecked() {
        return BaseUserCache.getInstance().getSecurityPwdSwitchStatus();
    }

    /**
     * The cache is written before the event is posted, so a subscriber that calls
     * isSecurityPwdSwitchChecked on receipt reads the new value.
     */
    private void setSecurityPwdSwitchChecked(boolean isChecked) {
        BaseUserCache.getInstance().saveSecurityPwdSwitchStatus(isChecked);
        EventBus.getDefault().post(new SecurityPwdSwitchStatusChangedEvent());
    }

    /**
     * Both game values come from BaseUserCache and are also sent to the server as serverid and
     * paylevel in isSecurityPwdNeedCheck.
     */
    public String getGameServerId() {
        return BaseUserCache.getInstance().getGameUserServerId();
    }

    public String getGameVipLevel() {
        return BaseUserCache.getInstance().getGameUserVipLevel();
    }

    /**
     * Decides from local data alone whether the feature applies to this account: a non-guest
     * login, the safe-pass flag in the system settings, and a match of the cached game server and
     * VIP level against the settings lists.
     */
    public boolean isSecurityPwdEnable() {
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        if (accountInfo == null || accountInfo.isGuest()) {
            return false;
        }

        SysSettingsManager sysSettingsManager = SysSettingsManager.getInstance();
        SysSettingsWrapper sysSettingsWrapper = sysSettingsManager.loadSettings();
        // A missing settings object is treated the same as the feature being switched off.
        if (sysSettingsWrapper == null || !sysSettingsWrapper.isSafePass()) {
            return false;
        }

        // The server list must be non-empty, and a single empty entry disables the feature
        // outright rather than being skipped.
        List<String> serverList = sysSettingsWrapper.getSafePassServerList();
        if (serverList == null || serverList.size() == 0) {
            return false;
        }
        for (String serverId : serverList) {
            if (TextUtils.isEmpty(serverId)) {
                return false;
            }
        }

        // The VIP list follows the same rule: if it is null or empty, or if any entry in it is
        // blank, the method returns false.
        List<String> vipList = sysSettingsWrapper.getSafePassVipList();
        if (vipList == null || vipList.size() == 0) {
            return false;
        }
        for (String vipLevel : vipList) {
            if (TextUtils.isEmpty(vipLevel)) {
                return false;
            }
        }

        // Checked even when both lists hold "all", so a user whose game server id or VIP level has
        // not yet been cached never qualifies.
        String gameServerId = getGameServerId();
        String gameVipLevel = getGameVipLevel();
        if (TextUtils.isEmpty(gameServerId) || TextUtils.isEmpty(gameVipLevel)) {
            return false;
        }

        // "all" is a wildcard in either list. With servers ["all"] and VIPs ["3","4"], level "4"
        // gives true and level "2" gives false. With servers ["s1"], a cached server "s2" gives
        // false whatever the VIP list holds.
        if (serverList.contains("all")) {
            if (vipList.contains("all")) {
                return true;
            } else {
                return vipList.contains(gameVipLevel);
            }
        } else {
            if (serverList.contains(gameServerId)) {
                if (vipList.contains("all")) {
                    return true;
                } else {
                    return vipList.contains(gameVipLevel);
                }
            }
            return false;
        }
    }

    /**
     * Sets a new security password on the server. On success it marks the switch as on and shows a
     * toast. There is no onFailed override here, so failures get only the base subscriber's
     * handling.
     */
    public void setSecurityPwd(final Activity context, String securityPwd, final SimpleUserCallback action) {
        try {
            String userId = AccountManager.getInstance().getCurrentAccountUserId();
            // The password is sent encrypted by EncryptUtil.encryptPwd, never as plain text. Any
            // exception while building the request falls into the catch below.
            String pwd = EncryptUtil.encryptPwd(securityPwd);

            Map<String, Object> content = new HashMap<>();
            content.put("userid", userId);
            content.put("safepassword", pwd);

            Observable<HttpResult> observable = BaseUserApiServiceFactory.getSecurityPwdApiService().setUserSafePass(BaseUserApiRequestBodyFactory.createRequestBody(content));
            HttpResultSubscriber subscriber = new HttpResultSubscriber() {
                @Override
                protected void onStart() {
                    super.onStart();
                    if (action != null) {
                        action.onStart();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    SecurityPwdManager.getInstance().setSecurityPwdSwitchChecked(true);
                    ToastUtil.showToastShort(context, R.string.sdk_set_security_pwd_success_message);
                    if (action != null) {
                        action.onSuccess();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    if (action != null) {
                        action.onComplete();
                    }
                }

                // Replaces the base handling for an unavailable network with the server-error
                // toast and returns true.
                @Override
                public boolean doNetworkUnAvailable() {
                    ToastUtil.showToastShort(context, R.string.sdk_server_error_tooltip);
                    return true;
                }
            };

            // A null Activity sends the request without an owner. Otherwise the Activity must be
            // an HttpActivity: the cast throws for any other Activity, and in this method that
            // exception lands in the catch block.
            if (context == null) {
                RequestManager.getInstance().request(observable, subscriber);
            } else {
                RequestManager.getInstance().request((HttpActivity) context, observable, subscriber);
            }
        } catch (Exception e) {
            // Only exceptions raised on the calling thread while the request is built or started
            // reach this catch; failures of the request itself go to the subscriber.
            e.printStackTrace();
            // 不明原因异常
            ToastUtil.showToastShort(context, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Turns the feature off after the server checks the current password, which is encrypted the
     * same way as in setSecurityPwd.
     */
    public void closeSecurityPwd(final Activity context, String securityPwd, final SimpleUserCallback action) {
        try {
            String userId = AccountManager.getInstance().getCurrentAccountUserId();
            String pwd = EncryptUtil.encryptPwd(securityPwd);

            Map<String, Object> content = new HashMap<>();
            content.put("userid", userId);
            content.put("safepassword", pwd);

            Observable<HttpResult> observable = BaseUserApiServiceFactory.getSecurityPwdApiService().closeBySafePass(BaseUserApiRequestBodyFactory.createRequestBody(content));
            HttpResultSubscriber subscriber = new HttpResultSubscriber() {
                @Override
                protected void onStart() {
                    super.onStart();
                    if (action != null) {
                        action.onStart();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    // Clearing the switch posts SecurityPwdSwitchStatusChangedEvent, so listeners
                    // can update before the success toast and callback.
                    SecurityPwdManager.getInstance().setSecurityPwdSwitchChecked(false);
                    ToastUtil.showToastShort(context, R.string.sdk_close_security_pwd_success_message);
                    if (action != null) {
                        action.onSuccess();
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    // The base class reports the failure first. The generic server-error toast is
                    // added only when HttpToastUtils does not classify the throwable as a server
                    // error, so the same failure does not show two toasts.
                    super.onFailed(e);
                    if (!HttpToastUtils.isServerError(e)) {
                        HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    if (action != null) {
                        action.onComplete();
                    }
                }
            };

            if (context == null) {
                RequestManager.getInstance().request(observable, subscriber);
            } else {
                RequestManager.getInstance().request((HttpActivity) context, observable, subscriber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 不明原因异常
            ToastUtil.showToastShort(context, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Asks the server for an email verification code for closeSecurityPwdByEmailVC. It changes no
     * local state, and it has no try block, so an exception while building the request, such as
     * the HttpActivity cast, reaches the caller.
     */
    public void getSecurityPwdEmailVC(final Activity context, final SimpleUserCallback action) {
        String userId = AccountManager.getInstance().getCurrentAccountUserId();

        Map<String, Object> content = new HashMap<>();
        content.put("userid", userId);

        Observable<HttpResult> observable = BaseUserApiServiceFactory.getSecurityPwdApiService().getEmailVc(BaseUserApiRequestBodyFactory.createRequestBody(content));
        HttpResultSubscriber subscriber = new HttpResultSubscriber() {
            @Override
            protected void onStart() {
                super.onStart();
                if (action != null) {
                    action.onStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (action != null) {
                    action.onSuccess();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if (!HttpToastUtils.isServerError(e)) {
                    HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (action != null) {
                    action.onComplete();
                }
            }
        };

        if (context == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request((HttpActivity) context, observable, subscriber);
        }
    }

    /**
     * The other way to close the feature, for a user without the password: it sends the emailed
     * code and has the same success path as closeSecurityPwd.
     */
    public void closeSecurityPwdByEmailVC(final Activity context,String emailVc, final SimpleUserCallback action) {
        String userId = AccountManager.getInstance().getCurrentAccountUserId();

        Map<String, Object> content = new HashMap<>();
        content.put("userid", userId);
        // The email code is sent as given, without EncryptUtil, unlike the password fields in the
        // other calls.
        content.put("emailvc", emailVc);

        Observable<HttpResult> observable = BaseUserApiServiceFactory.getSecurityPwdApiService().closeByEmailVc(BaseUserApiRequestBodyFactory.createRequestBody(content));
        HttpResultSubscriber subscriber = new HttpResultSubscriber() {
            @Override
            protected void onStart() {
                super.onStart();
                if (action != null) {
                    action.onStart();
                }
            }

            @Override
            public void onSuccess(String result) {
                SecurityPwdManager.getInstance().setSecurityPwdSwitchChecked(false);
                ToastUtil.showToastShort(context, R.string.sdk_close_security_pwd_success_message);
                if (action != null) {
                    action.onSuccess();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if (!HttpToastUtils.isServerError(e)) {
                    HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (action != null) {
                    action.onComplete();
                }
            }
        };

        if (context == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request((HttpActivity) context, observable, subscriber);
        }
    }

    /**
     * Replaces the password after the server checks the old one. Both values are encrypted
     * separately before sending.
     */
    public void modifySecurityPwd(final Activity context, String oldPwd, String newPwd, final SimpleUserCallback action) {
        try {
            String userId = AccountManager.getInstance().getCurrentAccountUserId();
            String oldSafePwd = EncryptUtil.encryptPwd(oldPwd);
            String newSafePwd = EncryptUtil.encryptPwd(newPwd);

            Map<String, Object> content = new HashMap<>();
            content.put("userid", userId);
            content.put("oldpassword", oldSafePwd);
            content.put("newpassword", newSafePwd);

            Observable<HttpResult> observable = BaseUserApiServiceFactory.getSecurityPwdApiService().modifySafePassword(BaseUserApiRequestBodyFactory.createRequestBody(content));
            HttpResultSubscriber subscriber = new HttpResultSubscriber() {
                @Override
                protected void onStart() {
                    super.onStart();
                    if (action != null) {
                        action.onStart();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    // The switch is not touched on success, because changing the password leaves
                    // the feature on.
                    ToastUtil.showToastShort(context, R.string.sdk_modify_security_pwd_success_message);
                    if (action != null) {
                        action.onSuccess();
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    if (!HttpToastUtils.isServerError(e)) {
                        HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    if (action != null) {
                        action.onComplete();
                    }
                }
            };

            if (context == null) {
                RequestManager.getInstance().request(observable, subscriber);
            } else {
                RequestManager.getInstance().request((HttpActivity) context, observable, subscriber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 不明原因异常
            ToastUtil.showToastShort(context, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Short-circuits: the cached switch counts only when the settings and game data make the
     * feature apply to this user.
     */
    public boolean isUserEnableSecurityPwd() {
        return isSecurityPwdEnable() && isSecurityPwdSwitchChecked();
    }

    /**
     * Asks the server whether the current action needs a password check for this user's game
     * server and VIP level. The listener is called only when a response parses; on a request
     * failure or a parse error it is never called, so callers must not wait on it alone.
     */
    public void isSecurityPwdNeedCheck(final Activity context, final OnNeedCheckSecurityPwdListener listener) {
        String userId = AccountManager.getInstance().getCurrentAccountUserId();

        Map<String, Object> content = new HashMap<>();
        content.put("userid", userId);
        content.put("serverid", getGameServerId());
        content.put("paylevel", getGameVipLevel());

        Observable<HttpResult> observable = BaseUserApiServiceFactory.getSecurityPwdApiService().isNeedSpCheck(BaseUserApiRequestBodyFactory.createRequestBody(content));
        HttpResultSubscriber subscriber = new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // org.json getBoolean takes a JSON boolean or the strings "true" and "false"
                    // in any case. Any other value, or a missing key, throws and reaches the catch
                    // below.
                    boolean needSpCheck = jsonObject.getBoolean("needspcheck");
                    if (listener != null) {
                        listener.onResult(needSpCheck);
                    }
                } catch (Exception e) {
                    // A response that cannot be read shows the server-error toast instead of
                    // guessing a default for the listener.
                    e.printStackTrace();
                    ToastUtil.showToastShort(context, R.string.sdk_server_error_tooltip);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if (!HttpToastUtils.isServerError(e)) {
                    HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                }
            }
        };

        if (context == null) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request((HttpActivity) context, observable, subscriber);
        }
    }

    /**
     * Receives the server's answer from isSecurityPwdNeedCheck: true means the password must be
     * verified first.
     */
    public interface OnNeedCheckSecurityPwdListener{
        void onResult(boolean isNeedCheck);
    }

    /**
     * As with the switch, the token is saved before VerifySecurityPwdSuccessEvent is posted, so
     * subscribers can read it at once through getSecurityPwdToken.
     */
    private void setSecurityPwdToken(String token) {
        BaseUserCache.getInstance().saveSecurityPwdToken(token);
        EventBus.getDefault().post(new VerifySecurityPwdSuccessEvent());
    }

    /**
     * Returns whatever token the last successful verifySecurityPwd stored in the cache. Nothing in
     * this class clears it.
     */
    public String getSecurityPwdToken() {
        return BaseUserCache.getInstance().getSecurityPwdToken();
    }

    /**
     * Checks the entered password on the server. On success it stores the "sptoken" the server
     * returns, which a later step can read through getSecurityPwdToken.
     */
    public void verifySecurityPwd(final Activity context, String pwd, final SimpleUserCallback action) {
        try {
            String userId = AccountManager.getInstance().getCurrentAccountUserId();
            String safePwd = EncryptUtil.encryptPwd(pwd);

            Map<String, Object> content = new HashMap<>();
            content.put("userid", userId);
            content.put("safepassword", safePwd);

            Observable<HttpResult> observable = BaseUserApiServiceFactory.getSecurityPwdApiService().checkSafePassword(BaseUserApiRequestBodyFactory.createRequestBody(content));
            HttpResultSubscriber subscriber = new HttpResultSubscriber() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // If "sptoken" is missing, getString throws, so no token is saved, no
                        // event is posted and action.onSuccess is skipped. action.onComplete still
                        // depends only on onFinished.
                        String spToken = jsonObject.getString("sptoken");
                        setSecurityPwdToken(spToken);
                        if (action != null) {
                            action.onSuccess();
                        }
                    } catch (Exception e) {
                        // The server accepted the request, but its body could not be used, so the
                        // user sees the server-error toast rather than a success.
                        e.printStackTrace();
                        ToastUtil.showToastShort(context, R.string.sdk_server_error_tooltip);
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    if (action != null) {
                        action.onStart();
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    if (!HttpToastUtils.isServerError(e)) {
                        HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    if (action != null) {
                        action.onComplete();
                    }
                }
            };

            if (context == null) {
                RequestManager.getInstance().request(observable, subscriber);
            } else {
                RequestManager.getInstance().request((HttpActivity) context, observable, subscriber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 不明原因异常
            ToastUtil.showToastShort(context, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }
}
