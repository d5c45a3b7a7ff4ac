/*
 * Listens on the default EventBus for Google sign-out-and-reconnect events. When an event asks for
 * it and the current account has no Google id, it signs out of Google, reconnects and marks the
 * game for reload.
 */
package com.ixriza.sdk.user;

import android.text.TextUtils;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.event.GoogleSignOutAndReconnectEvent;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.google.GoogleApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserEventBusReceiver {

    public UserEventBusReceiver() {
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread. An account that already has a Google id is left alone; an event
     * that does not ask for it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoogleSignOutAndReconnectEvent event) {
        if (event.isNeed()) {
            AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getGoogleId())) {
                return;
            }
            GoogleApi.getInstance().signOutAndReconnect();
            Global.setIsReloadGame(true);
        }
    }
}
