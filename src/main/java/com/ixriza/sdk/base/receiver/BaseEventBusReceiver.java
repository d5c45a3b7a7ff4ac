/*
 * Listens on the default EventBus for game-offline events and releases IxriZaBase when one is
 * posted.
 */
package com.ixriza.sdk.base.receiver;

import com.ixriza.sdk.base.IxriZaBase;
import com.ixriza.sdk.gamecore.event.GameOfflineEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseEventBusReceiver {

    /**
     * Registration happens in the constructor, so each instance receives events as soon as it is
     * built.
     */
    public BaseEventBusReceiver() {
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread; a game-offline event releases IxriZaBase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameOfflineEvent event) {
        IxriZaBase.release();
    }

}
