/*
 * Reads the SDK device id and auth id from "CoreModule" through synchronous router calls on the
 * application context, converting each result with ValueUtil.valueOf. Both methods return "" when
 * the router gives no response. Neither catches exceptions, so a failure thrown by requestSync
 * reaches the caller, unlike the try/catch getters in the other providers.
 */
package com.ixriza.sdk.base.provider;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.ValueUtil;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

/**
 * Core provider for different module-to-module communication
 */
public class CoreProvider {

    /**
     * Returns the SDK device Id
     */
    public static String getDeviceId() {
        RouterRequest routerRequest = new RouterRequest("CoreModule", "GetDeviceId");
        RouterResponse routerResponse = RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
        if (routerResponse == null) {
            return "";
        }

        return ValueUtil.valueOf(routerResponse.getResult());
    }

    /**
     * Returns the SDK Auth ID
     */
    public static String getAuthId() {
        RouterRequest routerRequest = new RouterRequest("CoreModule", "GetAuthId");
        RouterResponse routerResponse = RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
        if (routerResponse == null) {
            return "";
        }

        return ValueUtil.valueOf(routerResponse.getResult());
    }
}
