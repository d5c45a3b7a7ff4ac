/*
 * Subscribes itself to the default EventBus when constructed, then handles each GameOnlineEvent on
 * the main thread. For each event it logs the server, user and player fields and saves them in
 * DataCache. It then reports the online event through ReportManager and finally calls
 * AdjustUtil.setPushToken.
 */
package com.ixriza.sdk.data;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.data.base.DataCache;
import com.ixriza.sdk.data.util.AdjustUtil;
import com.ixriza.sdk.gamecore.event.GameOnlineEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventBusReceiver {

    /**
     * Registration happens in the constructor, so every new instance is subscribed separately and
     * each event is handled once per instance.
     */
    EventBusReceiver() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameOnlineEvent event) {
        String gamePlayerName = event.getGamePlayerName();
        String gameUserId = event.getGameUserId();
        String serverId = event.getServerId();
        String gameVersion = event.getGameVersion();
        LogUtil.d("IxriZaData->EventBusReceiver: 保存上线信息: ServerId:" + serverId + ", GameUserId:" + gameUserId + ", GamePlayerName:" + gamePlayerName);
        DataCache.getInstance().saveServerId(serverId);
        DataCache.getInstance().saveGameUserId(gameUserId);
        DataCache.getInstance().saveGamePlayerName(gamePlayerName);
        ReportManager.getInstance().reportOnline(gameUserId, serverId, gameVersion);
        AdjustUtil.setPushToken();
    }
}
