/*
 * Concrete login manager for the user module. It fills in BaseLoginManager's hooks: it opens the
 * third-party login screen on the game activity, and after a remote session-id login it tells the
 * Google login listener. Local session-id logins and guest logins do nothing here.
 */
package com.ixriza.sdk.user;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.user.base.BaseLoginManager;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.google.GoogleApi;

public class LoginManager extends BaseLoginManager {

    private LoginManager() {
    }

    /**
     * The holder class creates the single instance on first use, made thread-safe by class
     * initialization.
     */
    public static LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    @Override
    protected void jumpToThirdPartyLoginActivity(boolean skipFromLogin) {
        UserActivityManager.skipToThirdPartyLoginActivity(Global.getGameActivity(), skipFromLogin);
    }

    @Override
    protected void onLocalSessionIdLoginSuccess(AccountInfo accountInfo) {

    }

    @Override
    public void onRemoteSessionIdLoginSuccess(AccountInfo accountInfo) {
        OnGoogleLoginListener onGoogleLoginListener = CallBackManager.getInstance().getOnGoogleLoginListener();
        // Fires only when a listener is set and the current sign-in came through Google.
        if (onGoogleLoginListener != null && GoogleApi.getInstance().isLoginByGoogle()) {
            onGoogleLoginListener.onLoginSuccess();
        }
    }

    @Override
    public void onGuestAccountLoginSuccess(AccountInfo accountInfo) {
        // Do nothing...
    }


}
