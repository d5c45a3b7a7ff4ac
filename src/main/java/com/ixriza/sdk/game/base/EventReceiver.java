/*
 * Keeps one shared receiver registered on the default EventBus, so game offline and online events
 * are handled on the main thread. An offline event resets UserProvider. An online event stores the
 * game user id, which callers can read or overwrite through the accessor pair. Registration
 * happens in the constructor, so the instance starts receiving as soon as getInstance first
 * creates it.
 */
package com.ixriza.sdk.game.base;

import com.ixriza.sdk.game.base.provider.UserProvider;
import com.ixriza.sdk.gamecore.event.GameOfflineEvent;
import com.ixriza.sdk.gamecore.event.GameOnlineEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventReceiver {

    public static EventReceiver sInstance;

    public static EventReceiver getInstance() {
        // The null check and the creation run under one class lock, so two first calls at once
        // create one instance and one EventBus registration.
        synchronized (EventReceiver.class) {
            if (sInstance == null) {
                synchronized (EventReceiver.class) {
                    sInstance = new EventReceiver();
                }
            }
        }
        return sInstance;
    }

    public EventReceiver() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameOfflineEvent offlineEvent) {
        UserProvider.reset();
    }


    /**
     * Only an online event or the setter changes this; the offline handler leaves it as it was.
     */
    private String mGameUserID;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameOnlineEvent onlineEvent) {
        if (onlineEvent != null) {
            mGameUserID = onlineEvent.getGameUserId();
        }
    }

    public String getmGameUserID() {
        return mGameUserID;
    }

    public void setmGameUserID(String gameUserId) {
        mGameUserID = gameUserId;
    }

}
