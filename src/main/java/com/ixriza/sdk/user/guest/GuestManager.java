/*
 * Sends guest register, guest login and guest-to-email bind requests through AccountApiManager and
 * reacts to each success. Register and login use an AccountSubscriber built with
 * ResponseConfig(false). They report analytics through DataService before handing the AccountInfo
 * to an optional OnGuestCallback. LoginManager supplies that callback and chooses between the two
 * calls by the reported-guest flag that registerWithGuest sets in UserCache. The bind flow
 * encrypts the password locally, ties a SendButton's running state to the request and closes the
 * given dialog on success.
 */
package com.ixriza.sdk.user.guest;

import android.app.Activity;
import android.app.Dialog;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.DataService;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.base.http.AccountSubscriber;
import com.ixriza.sdk.user.main.AccountApiManager;
import com.ixriza.sdk.user.main.cache.UserCache;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.sdk.utils.ToastUtil;

import java.security.NoSuchAlgorithmException;

public class GuestManager {
    private GuestManager() {
    }

    public static GuestManager getInstance() {
        return GuestManager.SingletonHolder.INSTANCE;
    }

    public void registerWithGuest(String deviceId, final OnGuestCallback callback) {
        final ResponseConfig resultConfig = new ResponseConfig(false);
        AccountApiManager.registerWithGuest(deviceId,
                new AccountSubscriber(resultConfig) {

                    @Override
                    protected void onParseAccountSuccess(AccountInfo acc) {
                        LogUtil.d("onParseAccountSuccess(GuestManager.java:54)-->>游客注册成功");
                        // Marking the guest id as reported makes later startups call
                        // loginWithGuest instead of registering again. A registration is also
                        // counted as a login, keyed by the id passed in, which LoginManager
                        // sometimes fills with a cached user id rather than a device id.
                        UserCache.getInstance().saveReportGuestId(true);
                        DataService.reportRegister();
                        DataService.reportLogin(deviceId);
                        if (callback != null) {
                            callback.onDone(acc);
                        }
                    }

                });
    }

    public void loginWithGuest(final String userid, final String deviceId, final OnGuestCallback callback) {
        final ResponseConfig resultConfig = new ResponseConfig(false);
        AccountApiManager.loginWithGuest(userid, deviceId,
                new AccountSubscriber(resultConfig) {

                    @Override
                    protected void onParseAccountSuccess(AccountInfo acc) {
                        LogUtil.d("onParseAccountSuccess(GuestManager.java:72)-->>游客登录成功");
                        // Login is reported under the user id, whereas registration reports under
                        // the deviceId argument.
                        DataService.reportLogin(userid);
                        if (callback != null) {
                            callback.onDone(acc);
                        }
                    }

                });
    }

    public void guestBindWithEmail(Activity activity, String userid, String username, String pwd, final SendButton btn, final Dialog dialog) {
        try {
            // If EncryptUtil.encryptPwd throws NoSuchAlgorithmException, no request is sent and
            // the user only sees a failure toast.
            String password = EncryptUtil.encryptPwd(pwd);
            String sptoken = SecurityPwdManager.getInstance().getSecurityPwdToken();
            String serverid = SecurityPwdManager.getInstance().getGameServerId();
            String paylevel = SecurityPwdManager.getInstance().getGameVipLevel();
            AccountApiManager.guestBind(userid, username, password, sptoken, serverid, paylevel,
                    new AccountSubscriber() {
                        @Override
                        protected void onParseAccountSuccess(AccountInfo acc) {
                            LogUtil.d("onParseAccountSuccess(GuestManager.java:94)-->>游客绑定成功");
                            DataService.reportRegister();
                            // The dialog is closed only on success, so after a failed bind it
                            // stays open.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // btn is used without a null check, so callers must pass a SendButton;
                            // start and stop bracket the request.
                            btn.start();
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            btn.stop();
                        }
                    });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    private static class SingletonHolder {
        private static GuestManager INSTANCE = new GuestManager();
    }

    /**
     * Called only after a guest register or login succeeds; callers may pass null to skip it.
     */
    public interface OnGuestCallback {
        public void onDone(AccountInfo accountInfo);
    }
}
