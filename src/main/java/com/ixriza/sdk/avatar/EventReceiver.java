/*
 * Subscribes itself to the default EventBus when it is constructed. On the main thread, it
 * initialises AvatarImpl whenever a login event or a session-authenticated event carries a
 * non-empty session id.
 */
package com.ixriza.sdk.avatar;

import android.text.TextUtils;

import com.ixriza.sdk.avatar.main.AvatarImpl;
import com.ixriza.sdk.component.event.UserLoginedEvent;
import com.ixriza.sdk.component.event.UserSessionAuthenticatedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventReceiver {


    /**
     * Registration happens here, so each new instance receives events.
     * IxriZaAvatar.registerEventReceiver creates one instance per initAvatar call.
     */
    EventReceiver() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserLoginedEvent event) {
        if (!TextUtils.isEmpty(event.getSessionId())) {
            AvatarImpl.getInstance().init();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserSessionAuthenticatedEvent event) {
        if (!TextUtils.isEmpty(event.getSessionId())) {
            AvatarImpl.getInstance().init();
        }
    }


}
