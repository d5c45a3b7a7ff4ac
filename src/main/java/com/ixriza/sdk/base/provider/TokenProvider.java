/*
 * Fetches the push token from "PushModule"/"GetToken" with a synchronous router call on the
 * application context, converting the result with ValueUtil.valueOf. A null response or any
 * exception yields "", so callers cannot tell a failure from an empty token.
 */
package com.ixriza.sdk.base.provider;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.ValueUtil;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class TokenProvider {

    /**
     * Get the push token
     * @return push token
     */
    public static String getPushToken(){
        try {
            RouterRequest routerRequest = new RouterRequest("PushModule", "GetToken");
            RouterResponse routerResponse = RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
            if (routerResponse == null) {
                return "";
            }
            return ValueUtil.valueOf(routerResponse.getResult());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
