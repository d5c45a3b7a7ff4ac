/*
 * Runs the guest account flows against the user service: registering a guest by device, logging a
 * guest in by user id, and binding an email and password to a guest account. Each flow builds a
 * parameter map and wraps it with the shared request headers through
 * BaseUserApiRequestBodyFactory. It then sends the request through RequestManager with a
 * UserAccountSubscriber, which updates and caches the current account before calling back here.
 * Register and login then notify the registered OnGuestAccountListeners; the bind flow instead
 * drives a SendButton and closes a dialog.
 */
package com.ixriza.sdk.user.base.guest;

import android.app.Activity;
import android.app.Dialog;

import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.user.base.BaseUserCache;
import com.ixriza.sdk.user.base.BaseUserManager;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.http.BaseUserApiRequestBodyFactory;
import com.ixriza.sdk.user.base.http.BaseUserApiServiceFactory;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GuestManager extends BaseUserManager {

    public interface OnGuestAccountListener {
        void onGuestAccountLoginSuccess(AccountInfo accountInfo);
    }

    /**
     * Created on the first registration and null until then, so unregisterListener and both
     * notification loops check for null first.
     */
    private ArrayList<OnGuestAccountListener> listeners;

    private GuestManager() {

    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization yields one instance without explicit locking.
     */
    private static class SingletonHolder {
        private static GuestManager INSTANCE = new GuestManager();
    }

    public static GuestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Duplicates are not filtered, so a listener registered twice is notified twice per success
     * and needs two unregister calls to be fully removed.
     */
    public void registerListener(OnGuestAccountListener listener) {
        if(listeners == null) {
            listeners = new ArrayList<OnGuestAccountListener>();
        }
        listeners.add(listener);
    }

    /**
     * Before any registration the list is null and the call does nothing; otherwise only the first
     * matching entry is removed.
     */
    public void unregisterListener(OnGuestAccountListener listener) {
        if(listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 游客注册
     *
     * 接口地址：/visitor/reg
     * 请求方式：POST json
     * 请求参数：deviceid:设备ID authid:用户账号标识
     * 返回：用户信息JSON结构
     *
     * @param deviceId
     *            设备ID
     */
    public void registerWithGuest(final String deviceId) {
        // The body carries the device id, original id and auth id; the original id is also added
        // again to the header fields by createRequestBody.
        Map<String, Object> body = new HashMap<>();
        body.put("deviceid", deviceId);
        body.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        body.put("authid", SDKDeviceIdManager.getInstance().getAuthId());
        Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService().visitorReg(BaseUserApiRequestBodyFactory.createRequestBody(body));
        RequestManager.getInstance().request(observable, new RequestConfig(true), new UserAccountSubscriber(new ResponseConfig(false)) {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d("游客注册成功");

                // Saves the report flag in the cache first, then reports both a registration and a
                // login, passing the device id to the login report.
                BaseUserCache.getInstance().saveReportGuestId(true);
                reportRegister();
                reportLogin(deviceId);
                // Listeners are called in registration order with the same AccountInfo the
                // subscriber cached.
                if(listeners != null) {
                    for (OnGuestAccountListener listener : listeners) {
                        listener.onGuestAccountLoginSuccess(accountInfo);
                    }
                }
            }
        });
    }

    /**
     * 游客登录
     *
     * 接口地址：/visitor/login
     * 请求方式：POST json
     * 请求参数：userid:用户ID authid:用户账号标识 deviceid:设备ID
     * 返回：用户信息JSON结构
     */
    public void loginWithGuest(final String userId, final String deviceId) {
        Map<String, Object> body = new HashMap<>();
        body.put("deviceid", deviceId);
        body.put("userid", userId);
        body.put("authid", SDKDeviceIdManager.getInstance().getAuthId());
        body.put("originalid", OriginalIdManager.getInstance().getOriginalId());
        Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService().visitorLogin(BaseUserApiRequestBodyFactory.createRequestBody(body));
        RequestManager.getInstance().request(observable, new RequestConfig(true), new UserAccountSubscriber(new ResponseConfig(false)) {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d("游客登录成功");
                // Unlike registration, login reports with the user id and neither saves the report
                // flag nor reports a registration.
                reportLogin(userId);
                if(listeners != null) {
                    for (OnGuestAccountListener listener : listeners) {
                        listener.onGuestAccountLoginSuccess(accountInfo);
                    }
                }
            }
        });
    }

    /**
     * 游客绑定email
     *
     * 接口地址：/visitor/bind
     * 请求方式：POST json
     * 请求参数：userid:用户ID name:email password:密码 authid:用户TOKEN 返回：用户信息JSON结构
     *
     */
    public void guestBindWithEmail(Activity context, final String userId, final String email, final String pwd, final SendButton sendButton, final Dialog dialog) {
        // Any exception thrown while building and submitting the request, for example by password
        // encryption, is caught below and shown to the user as a toast.
        try {
            // Only the encrypted password goes into the request map; the plain value is never
            // sent.
            String encryptPwd = EncryptUtil.encryptPwd(pwd);
            String spToken = SecurityPwdManager.getInstance().getSecurityPwdToken();
            String serverId = SecurityPwdManager.getInstance().getGameServerId();
            String vipLevel = SecurityPwdManager.getInstance().getGameVipLevel();

            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("userid", userId);
            requestParams.put("name", email);
            requestParams.put("authid", SDKDeviceIdManager.getInstance().getAuthId());
            requestParams.put("password", encryptPwd);
            // The security-password token is added only when the user has that feature enabled;
            // the server id and VIP level are always added.
            if(SecurityPwdManager.getInstance().isUserEnableSecurityPwd()){
                requestParams.put("sptoken", spToken);
            }
            requestParams.put("serverid", serverId);
            requestParams.put("paylevel", vipLevel);

            Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService().visitorBind(BaseUserApiRequestBodyFactory.createRequestBody(requestParams));
            RequestManager.getInstance().request(observable, new UserAccountSubscriber() {

                @Override
                public void onStart() {
                    super.onStart();
                    sendButton.start();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    sendButton.stop();
                }

                @Override
                protected void onParseAccountSuccess(AccountInfo accountInfo) {
                    LogUtil.d("游客绑定Email成功");
                    // On success the dialog is closed if one was given; no OnGuestAccountListener
                    // is notified for a bind.
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The toast uses the Activity passed in, so that context must still be valid when
            // building the request fails.
            ToastUtil.showToastShort(context, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }
}
