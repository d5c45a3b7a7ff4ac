/*
 * Base for user managers that provides shared reporting helpers: notifying a login also reports
 * the user id to the data module. reloadGames does nothing without a reload listener; with one, it
 * releases the SDK, posts GoogleSignOutAndReconnectEvent and then calls onReload.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.base.IxriZaBase;
import com.ixriza.sdk.user.base.event.GoogleSignOutAndReconnectEvent;
import com.ixriza.sdk.user.base.model.AccountInfo;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseUserManager  {

    protected void reportRegister() {
        DataReportManager.reportRegister();
    }

    protected void reportLogin(String userId) {
        DataReportManager.reportLogin(userId);
    }

    /**
     * Requires a non-null account, because reportLogin reads its user id.
     */
    protected void notifyGameLoginSuccess(AccountInfo accountInfo) {
        BaseLoginManager.notifyGameLoginSuccess(accountInfo);
        reportLogin(accountInfo.getUserId());
    }

    protected void reloadGames(boolean isLogined) {
        OnReloadListener onReloadListener = UserCallbackManager.getInstance().getOnReloadListener();
        if (onReloadListener != null) {
            IxriZaBase.release();
            EventBus.getDefault().post(new GoogleSignOutAndReconnectEvent(isLogined));
            onReloadListener.onReload();
        }
    }

}
