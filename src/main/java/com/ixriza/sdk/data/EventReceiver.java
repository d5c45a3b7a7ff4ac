/*
 * Registers on the default EventBus as soon as it is constructed. It forwards each
 * GameOnlineEvent's game user id, server id and game version to ReportManager.reportOnline on the
 * main thread.
 */
package com.ixriza.sdk.data;

import com.ixriza.sdk.data.analysis.ReportManager;
import com.ixriza.sdk.gamecore.event.GameOnlineEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class EventReceiver
{

	EventReceiver()
	{
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(GameOnlineEvent event)
	{
		String gameuserid = event.getGameUserId();
		String serverid = event.getServerId();
		String gameVersion = event.getGameVersion();
		ReportManager.getInstance().reportOnline(gameuserid, serverid, gameVersion);
	}
}
