/*
 * Asks the core module for the device id and the auth id through synchronous router calls. Neither
 * value is cached, so each call makes a new request. A missing response, or a result that is not a
 * String, yields an empty string.
 */
package com.ixriza.sdk.game.base.provider;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class CoreProvider {

    public static String getDeviceId() {
        RouterRequest routerRequest = new RouterRequest("CoreModule", "GetDeviceId");
        RouterResponse routerResponse = RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);

        if(null == routerResponse) {
            return "";
        }

        Object result = routerResponse.getResult();

        // The instanceof test also rejects null, so any non-String result, null included, falls
        // through to the empty string.
        if (null != result && result instanceof String) {
            return (String) result;
        }

        return "";
    }

    public static String getAuthId() {
        RouterRequest routerRequest = new RouterRequest("CoreModule", "GetAuthId");
        RouterResponse routerResponse = RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);

        if(null == routerResponse) {
            return "";
        }

        Object result = routerResponse.getResult();

        if (null != result && result instanceof String) {
            return (String) result;
        }

        return "";
    }
}
