/*
 * Listens on the default EventBus for game-online events and saves the reported server id and VIP
 * level in the user cache.
 */
package com.ixriza.sdk.user;

import com.ixriza.sdk.gamecore.event.GameOnlineEvent;
import com.ixriza.sdk.user.main.cache.UserCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class EventReceiver {

    EventReceiver(){
        // Registration happens in the constructor, so events are received from creation on.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameOnlineEvent event){

        UserCache.getInstance().saveGameUserServerId(event.getServerId());
        // The numeric VIP level is saved in its string form.
        UserCache.getInstance().saveGameUserVipLevel(String.valueOf(event.getUserVipLevel()));

    }



}
