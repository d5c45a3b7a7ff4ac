/*
 * Fetches the avatar prefix from the avatar module through a synchronous router call and keeps it
 * in a static cache until reset clears it.
 */
package com.ixriza.sdk.game.base.provider;

import android.text.TextUtils;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class AvatarProvider {
    private static String AVATAR_PREFIX;

    public static String getAvatarPrefix() {
        // An empty cached value counts as missing, so an empty result is requested again on the
        // next call.
        if(!TextUtils.isEmpty(AVATAR_PREFIX)) {
            return AVATAR_PREFIX;
        }
        RouterRequest routerRequest = new RouterRequest("AvatarModule", "GetAvatarPrefix");
        RouterResponse routerResponse = RouterManager.getInstance(). requestSync(IxriZaGame.APP_CONTEXT, routerRequest);
        // With no response the cached value, still null or empty, is what gets returned.
        if (null != routerResponse) {
            AVATAR_PREFIX = (String)routerResponse.getResult();
        }
        return AVATAR_PREFIX;
    }

    public static void reset() {
        AVATAR_PREFIX = null;
    }
}
