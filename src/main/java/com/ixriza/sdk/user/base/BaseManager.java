/*
 * Shared helpers for user managers. One restarts the game through the reload listener registered
 * with CallBackManager. The other passes a successful login to LoginManager and then sends
 * register and login reports.
 */
package com.ixriza.sdk.user.base;

import android.text.TextUtils;

import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.component.app.AppStatusManager;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.google.GoogleApi;
import com.ixriza.sdk.user.main.AccountManager;
import com.ixriza.sdk.user.main.CallBackManager;
import com.ixriza.sdk.user.main.LoginManager;

public class BaseManager {

    protected void reloadGames(boolean isNeedClearGoogleAccountCache) {
        ReloadListener reloadListener = CallBackManager.getInstance()
                .getReloadListener();

        // With no reload listener registered, nothing happens. Otherwise SDK activities are closed
        // and the optional Google cache clear runs before onReload.
        if (reloadListener != null) {
            AppStatusManager.getInstance().removeAllSdkActivity();
            if (isNeedClearGoogleAccountCache) {
                clearGoogleAccountCache();
            }
            reloadListener.onReload();
        }
    }

    protected void notifyGameLoginSuccess(AccountInfo payLoad) {
        LoginManager.getInstance().notifyGameLoginSuccess(payLoad);
        DataService.reportRegister();
        DataService.reportLogin(payLoad.getUserid());
    }


    private void clearGoogleAccountCache() {
        AccountInfo cur = AccountManager.getInstance().getCurrentLoginAccount();
        // Google sign-out and the reload flag apply only when no account is logged in or the
        // current account has an empty Google id.
        if (cur == null || TextUtils.isEmpty(cur.getGgid())) {
            GoogleApi.getInstance().signOutAndReconnect();
            GlobalManager.getInstance().setIsReloadGame(true);
        }
    }

}
