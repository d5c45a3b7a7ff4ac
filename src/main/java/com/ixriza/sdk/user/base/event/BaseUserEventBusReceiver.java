/*
 * Registers itself on the default EventBus when constructed. For each GameOnlineEvent it then
 * copies the server id and the VIP level into BaseUserCache on the main thread, storing the VIP
 * level as a string.
 */
package com.ixriza.sdk.user.base.event;

import com.ixriza.sdk.gamecore.event.GameOnlineEvent;
import com.ixriza.sdk.user.base.BaseUserCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseUserEventBusReceiver {

    public BaseUserEventBusReceiver() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameOnlineEvent event) {
        BaseUserCache.getInstance().saveGameUserServerId(event.getServerId());
        BaseUserCache.getInstance().saveGameUserVipLevel(String.valueOf(event.getUserVipLevel()));
    }
}
