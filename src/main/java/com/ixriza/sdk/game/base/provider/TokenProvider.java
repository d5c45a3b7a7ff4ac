/*
 * Fetches the push token from the push module once and caches it in a static field until reset.
 */
package com.ixriza.sdk.game.base.provider;

import android.text.TextUtils;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class TokenProvider {

    private static String PUSH_TOKEN;

    public static String getPushToken() {
        if(!TextUtils.isEmpty(PUSH_TOKEN)) {
            return PUSH_TOKEN;
        }
        // Any failure, such as the result not being a String, is printed. The cached value,
        // possibly null, is then returned instead of an exception being thrown.
        try {
            RouterRequest routerRequest = new RouterRequest("PushModule", "GetToken");
            RouterResponse routerResponse = RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);

            if(null != routerResponse) {
                PUSH_TOKEN = (String) routerResponse.getResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return PUSH_TOKEN;
    }

    public static void reset() {
        PUSH_TOKEN = null;
    }
}
