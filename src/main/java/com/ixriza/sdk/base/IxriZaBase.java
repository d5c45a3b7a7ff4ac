/*
 * Start-up and shutdown for the base module: initBase runs the setup steps in a fixed order, and
 * release removes the SDK activities.
 */
package com.ixriza.sdk.base;

import android.app.Activity;

import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.provider.GetAuthId;
import com.ixriza.sdk.base.provider.GetDeviceId;
import com.ixriza.sdk.base.receiver.BaseEventBusReceiver;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.component.app.AppStatusManager;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterProvider;

public class IxriZaBase {

	/**
	 * Marks the app status as normal, updates the ADID, fetches the system settings config,
	 * registers the router provider, then creates the event-bus receiver.
	 */
	public static void initBase(Activity gameActivity) {
		AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);

		OriginalIdManager.getInstance().updateADID();

		SysSettingsManager.getInstance().getConfig();

		initRouter();

		new BaseEventBusReceiver();
	}

	private static void initRouter() {
		// The "CoreModule" provider exposes the device-id and auth-id actions through
		// RouterManager.
		RouterProvider routerProvider = new RouterProvider("CoreModule");
		routerProvider.addAction(new GetDeviceId());
		routerProvider.addAction(new GetAuthId());

		RouterManager.getInstance().registerProvider(routerProvider);
	}

	public static void release() {
		// Does nothing when no game activity is set.
		if(Global.getGameActivity() == null) {
			return;
		}

		AppStatusManager.getInstance().removeAllSdkActivity();
	}
}
