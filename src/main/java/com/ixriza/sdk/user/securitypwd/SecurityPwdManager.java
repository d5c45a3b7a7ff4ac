/*
 * Runs the security-password feature for the current account: it decides from system settings and
 * the cached game server id and VIP level whether the feature applies, and sets, changes, closes
 * and verifies the password through AccountApiManager. Results land in UserCache as the switch
 * state and the verification token, and each write to those is followed by an EventBus event.
 * Request methods wrap an optional SimpleUserCallback, forwarding onStart, onSuccess and
 * onComplete from the HttpResultSubscriber lifecycle. Every method taking an Activity casts it to
 * HttpActivity, so callers must pass one.
 */
package com.ixriza.sdk.user.securitypwd;

import android.app.Activity;
import android.text.TextUtils;

import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.http.utils.HttpToastUtils;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.main.AccountApiManager;
import com.ixriza.sdk.user.main.AccountManager;
import com.ixriza.sdk.user.main.SimpleUserCallback;
import com.ixriza.sdk.user.main.cache.UserCache;
import com.ixriza.sdk.user.securitypwd.event.SecurityPwdSwitchStatusChangedEvent;
import com.ixriza.sdk.user.securitypwd.event.VerifySecurityPwdSuccessEvent;
import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.sdk.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds no fields of its own; all state lives in UserCache, so any other UserCache client sees the
 * same switch and token.
 */
public class SecurityPwdManager {

    private SecurityPwdManager(){}

    /**
     * Holder idiom: SingletonHolder is initialized on the first call, and JVM class-initialization
     * locking gives every thread the same instance.
     */
    public static SecurityPwdManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Refreshes the cached switch from the server for the current user id. Only a "status" of
     * exactly "enable" turns it on; "Enable", "disable" or any other text stores false. A body
     * without "status" throws inside onSuccess, is only logged, and leaves both cache and
     * listeners untouched.
     */
    public void getSecurityPwdStatusFromServer(){
        ResponseConfig config = new ResponseConfig(false);
        String userid = AccountManager.getInstance().getCurrentAccountUserId();
        AccountApiManager.getSecurityPwdStatus(userid, new HttpResultSubscriber(config) {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsObject = new JSONObject(data);
                    boolean isEnable = jsObject.getString("status").equals("enable");
                    setSecurityPwdSwitchChecked(isEnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads only the cached switch; it says nothing about whether the feature applies to this
     * account or server.
     */
    public boolean isSecurityPwdSwitchChecked(){
        return UserCache.getInstance().getSecurityPwdSwitchStatus();
    }

    /**
     * Writes the cache first and then posts, so an event handler that calls
     * isSecurityPwdSwitchChecked runs after the new value was stored.
     */
    private void setSecurityPwdSwitchChecked(boolean enable){
        UserCache.getInstance().saveSecurityPwdSwitchStatus(enable);
        EventBus.getDefault().post(new SecurityPwdSwitchStatusChangedEvent());
    }

    public String getGameServerId(){
        return UserCache.getInstance().getGameUserServerId();
    }

    public String getGameVipLevel(){
        return UserCache.getInstance().getGameUserVipLevel();
    }


    private static final class SingletonHolder {
        private static final SecurityPwdManager INSTANCE = new SecurityPwdManager();
    }

    /**
     * Checks eligibility from settings and cache without any request; the switch state is separate
     * (see isUserEnableSecurityPwd). Guests, missing settings, a disabled safe-pass flag, null or
     * empty lists, any blank list entry, or a blank cached server id or VIP level all give false.
     */
    public boolean isSecurityPwdEnable(){
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        if(accountInfo == null || accountInfo.isGuest()){
            return false;
        }

        SysSettingsWrapper settings = SysSettingsManager.getInstance().loadSettings();
        if(settings == null || !settings.isSafePass()){
            return false;
        }
        List<String> serverList = settings.getSafePassServerList();
        if(serverList == null || serverList.size() == 0){
            return false;
        }

        // Any empty server entry disables the feature
        for(String server : serverList){
            if(TextUtils.isEmpty(server)){
                return false;
            }
        }

        List<String> vipList = settings.getSafePassVipList();
        if(vipList == null || vipList.size() == 0){
            return false;
        }

        // Any empty vip entry disables the feature
        for(String vip : vipList){
            if(TextUtils.isEmpty(vip)){
                return false;
            }
        }

        // Both are read from UserCache, which stores them as strings under fixed keys.
        String gameServerId = getGameServerId();
        String gameVipLevel = getGameVipLevel();

        // This runs before the "all" checks, so even when both lists contain "all" a server id and
        // VIP level must already be cached.
        if(TextUtils.isEmpty(gameServerId) || TextUtils.isEmpty(gameVipLevel)){
            return false;
        }


        // Matching uses exact string equality. Example: servers ["all"], VIPs ["3","5"], cached
        // VIP "5" gives true and "4" gives false; servers ["s1","s2"], VIPs ["all"], cached server
        // "s3" gives false whatever the VIP level.
        if(serverList.contains("all")){
            if(vipList.contains("all")){
                return true;
            } else {
                return vipList.contains(gameVipLevel);
            }
        } else {
            if(serverList.contains(gameServerId)){
                if(vipList.contains("all")){
                    return true;
                } else {
                    return vipList.contains(gameVipLevel);
                }
            }
            return false;
        }
    }

    /**
     * Encrypts the new password, sends it with the current user id, and on success turns the
     * switch on (cache plus event), shows a toast and calls callback.onSuccess. If encryption or
     * the HttpActivity cast throws, the catch shows a toast and the callback receives none of its
     * calls.
     */
    public void setSecurityPwd(final Activity activity, String newSecurityPwd, final SimpleUserCallback callback){
        try {
            String userid = AccountManager.getInstance().getCurrentAccountUserId();
            // The parameter is replaced, so only the encrypted form leaves this method.
            newSecurityPwd = EncryptUtil.encryptPwd(newSecurityPwd);

            AccountApiManager.setSecurityPwd((HttpActivity) activity, userid, newSecurityPwd, new HttpResultSubscriber() {
                @Override
                public void onSuccess(String data) {
                    SecurityPwdManager.getInstance().setSecurityPwdSwitchChecked(true);
                    ToastUtil.showToastShort(activity, R.string.sdk_set_security_pwd_success_message);
                    if(callback != null){
                        callback.onSuccess();
                    }
                }

                // Shows the server-error toast when there is no network and returns true to the
                // base subscriber.
                @Override
                public boolean doNetworkUnAvailable() {
                    ToastUtil.showToastShort(activity, R.string.sdk_server_error_tooltip);
                    return true;
                }

                // super runs first, then the caller's hook; the same order is used in every
                // request below.
                @Override
                protected void onStart() {
                    super.onStart();
                    if(callback != null){
                        callback.onStart();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    if(callback != null){
                        callback.onComplete();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Same shape as setSecurityPwd but sends the encrypted old password and turns the switch off
     * on success.
     */
    public void closeSecurityPwd(final Activity activity, String oldSecurityPwd, final SimpleUserCallback callback){
        try {
            String userid = AccountManager.getInstance().getCurrentAccountUserId();
            oldSecurityPwd = EncryptUtil.encryptPwd(oldSecurityPwd);
            AccountApiManager.closeSecurityPwd((HttpActivity) activity, userid, oldSecurityPwd, new HttpResultSubscriber() {
                @Override
                public void onSuccess(String data) {
                    SecurityPwdManager.getInstance().setSecurityPwdSwitchChecked(false);
                    ToastUtil.showToastShort(activity, R.string.sdk_close_security_pwd_success_message);
                    if(callback != null){
                        callback.onSuccess();
                    }
                }

                // After the base handling, a generic server-error toast is added only when
                // HttpToastUtils.isServerError reports false for the error.
                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    if(!HttpToastUtils.isServerError(e)){
                        HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    if(callback != null){
                        callback.onStart();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    if(callback != null){
                        callback.onComplete();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Requests an email code for the current user; the response body is ignored. There is no try
     * here, so a non-HttpActivity makes the cast throw straight to the caller, as in
     * closeSecurityPwdByEmailVC and isSecurityPwdNeedCheck.
     */
    public void getSecurityPwdEmailVC(final Activity activity, final SimpleUserCallback callback){
        String userid = AccountManager.getInstance().getCurrentAccountUserId();
        AccountApiManager.getSecurityPwdEmailVC((HttpActivity) activity, userid, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                if(callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if(!HttpToastUtils.isServerError(e)){
                    HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                if(callback != null){
                    callback.onStart();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if(callback != null){
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Closes the feature with an email code instead of the old password; the code is sent as
     * given, without encryptPwd, and success turns the switch off like closeSecurityPwd.
     */
    public void closeSecurityPwdByEmailVC(final Activity activity, String emailVC, final SimpleUserCallback callback){
        String userid = AccountManager.getInstance().getCurrentAccountUserId();
        AccountApiManager.closeSecurityPwdByEmailVC((HttpActivity) activity, userid, emailVC, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                SecurityPwdManager.getInstance().setSecurityPwdSwitchChecked(false);
                ToastUtil.showToastShort(activity, R.string.sdk_close_security_pwd_success_message);
                if(callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if(!HttpToastUtils.isServerError(e)){
                    HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                if(callback != null){
                    callback.onStart();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if(callback != null){
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Both passwords are encrypted before sending; success leaves the cached switch and token
     * unchanged and posts no event.
     */
    public void modifySecurityPwd(final Activity activity, String oldSecurityPwd, String newSecurityPwd, final SimpleUserCallback callback){
        try {
            String userid = AccountManager.getInstance().getCurrentAccountUserId();
            oldSecurityPwd = EncryptUtil.encryptPwd(oldSecurityPwd);
            newSecurityPwd = EncryptUtil.encryptPwd(newSecurityPwd);
            AccountApiManager.modifySecurityPwd((HttpActivity) activity, userid, oldSecurityPwd, newSecurityPwd, new HttpResultSubscriber() {
                @Override
                public void onSuccess(String data) {
                    ToastUtil.showToastShort(activity, R.string.sdk_modify_security_pwd_success_message);
                    if(callback != null){
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    if(!HttpToastUtils.isServerError(e)){
                        HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    if(callback != null){
                        callback.onStart();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    if(callback != null){
                        callback.onComplete();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }


    /**
     * True only when the account is eligible and the cached switch is on; && skips the cache read
     * when not eligible.
     */
    public boolean isUserEnableSecurityPwd(){
        return isSecurityPwdEnable() && isSecurityPwdSwitchChecked();
    }

    /**
     * Asks the server whether verification is required, sending the cached server id and VIP level
     * as they are, even if empty. The listener is called only when the request succeeds and
     * "needspcheck" reads as a boolean; a failed request or a bad body leaves it uncalled, and
     * there is no start or finish hook.
     */
    public void isSecurityPwdNeedCheck(final Activity activity, final OnNeedCheckSecurityPwdListener listener){
        String userid = AccountManager.getInstance().getCurrentAccountUserId();
        AccountApiManager.isSecurityPwdNeedCheck((HttpActivity) activity, userid, getGameServerId(), getGameVipLevel(), new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsObject = new JSONObject(data);
                    // getBoolean throws when the key is missing or holds a non-boolean value,
                    // which lands in the catch below.
                    boolean needspcheck = jsObject.getBoolean("needspcheck");
                    if(listener != null){
                        listener.onResult(needspcheck);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastShort(activity, R.string.sdk_server_error_tooltip);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if(!HttpToastUtils.isServerError(e)){
                    HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                }
            }
        });
    }

    public interface OnNeedCheckSecurityPwdListener{
        void onResult(boolean isNeedCheck);
    }

    /**
     * Stores the token, then posts VerifySecurityPwdSuccessEvent; getSecurityPwdToken reads it
     * back, and nothing in this class clears it.
     */
    private void setSecurityPwdToken(String token){
        UserCache.getInstance().saveSecurityPwdToken(token);
        EventBus.getDefault().post(new VerifySecurityPwdSuccessEvent());
    }

    public String getSecurityPwdToken(){
        return UserCache.getInstance().getSecurityPwdToken();
    }

    /**
     * Encrypts the entered password and sends it for verification. On success the "sptoken" value
     * is cached and the event posted before callback.onSuccess; if that field is missing the
     * method shows a toast and skips onSuccess.
     */
    public void veryfiSecurityPwd(final Activity activity, String eSafeCode, final SimpleUserCallback callback){
        try {
            String userid = AccountManager.getInstance().getCurrentAccountUserId();
            eSafeCode = EncryptUtil.encryptPwd(eSafeCode);
            AccountApiManager.verifySecurityPwd((HttpActivity) activity, userid, eSafeCode, new HttpResultSubscriber() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsObject = new JSONObject(data);
                        String token = jsObject.getString("sptoken");
                        setSecurityPwdToken(token);
                        if(callback != null){
                            callback.onSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToastShort(activity, R.string.sdk_server_error_tooltip);
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    if(!HttpToastUtils.isServerError(e)){
                        HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    if(callback != null){
                        callback.onStart();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    if(callback != null){
                        callback.onComplete();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }
}
