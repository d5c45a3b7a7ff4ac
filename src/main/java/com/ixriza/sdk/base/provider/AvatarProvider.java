/*
 * Fetches the avatar URL prefix from another module through a synchronous router call to
 * "AvatarModule"/"GetAvatarPrefix", converting the result with ValueUtil.valueOf.
 */
package com.ixriza.sdk.base.provider;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.ValueUtil;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

/**
 * Avatar provider for different module-to-module communication
 */
public class AvatarProvider {

    /**
     * Return avatar prefix
     */
    public static String getAvatarPrefix() {
        try {
            RouterRequest routerRequest = new RouterRequest("AvatarModule", "GetAvatarPrefix");
            RouterResponse routerResponse = RouterManager.getInstance().requestSync(Global.getAppContext(), routerRequest);
            // A null response makes getResult throw, and the catch turns that, like any other
            // exception, into "".
            return ValueUtil.valueOf(routerResponse.getResult());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
