/*
 * Subscribes to the default EventBus when constructed and reacts to login, token refresh and game
 * online or reline events. A login sets a flag and registers the push token for the current user
 * id; token refreshes re-register only after such a login; online and reline events ask
 * PushManager to handle a cached opened push.
 */
package com.ixriza.sdk.push;

import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.component.event.UserLoginedEvent;
import com.ixriza.sdk.gamecore.event.GameOnlineEvent;
import com.ixriza.sdk.gamecore.event.GameRelineEvent;
import com.ixriza.sdk.push.common.PushRegister;
import com.ixriza.sdk.push.event.TokenRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventReceiver {
    /**
     * Set by the first UserLoginedEvent and never cleared, so every later token refresh
     * re-registers.
     */
    private boolean mHasLogined = false;

    /**
     * Package-private; registering with EventBus here is what makes the handlers below receive
     * events.
     */
    EventReceiver() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UserLoginedEvent event){
        mHasLogined = true;
        registerToken();
    }

    @Subscribe
    public void onEvent(TokenRefreshEvent event) {
        // Refreshes arriving before any login are dropped; the login handler registers the token
        // itself.
        if(!mHasLogined) return;
        registerToken();
    }

    @Subscribe
    public void onEvent(GameOnlineEvent event) {
        PushManager.getInstance().handlePushOpen();
    }

    @Subscribe
    public void onEvent(GameRelineEvent event) {
        PushManager.getInstance().handlePushOpen();
    }

    private void registerToken() {
        PushRegister.registerToken(UserProvider.getUserId());
    }
}
