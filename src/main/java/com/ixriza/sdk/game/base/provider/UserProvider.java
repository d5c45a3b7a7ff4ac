/*
 * Reads the user id and session id from the user module through synchronous router calls and
 * caches each in a static field until reset. Share requests are forwarded to the same module, and
 * their responses are ignored.
 */
package com.ixriza.sdk.game.base.provider;

import android.text.TextUtils;

import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class UserProvider {
    private static String USER_ID;
    private static String Session_ID;

    public static String getUserId() {
        if(!TextUtils.isEmpty(USER_ID)) {
            return USER_ID;
        }
        RouterRequest routerRequest = new RouterRequest("UserModule", "GetUserId");
        RouterResponse routerResponse = RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);

        // A missing response returns an empty string and caches nothing, so the next call asks
        // again.
        if(null == routerResponse) {
            return "";
        }
        // A null result is stored and returned as null; because the cache test uses isEmpty, it is
        // requested again next time.
        USER_ID = (String)routerResponse.getResult();
        return USER_ID;
    }

    public static String getSessionId() {
        if (!TextUtils.isEmpty(Session_ID)) {
            return Session_ID;
        }
        RouterRequest routerRequest = new RouterRequest("UserModule", "GetSessionId");
        RouterResponse routerResponse = RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);

        if (null == routerResponse) {
            return "";
        }
        Session_ID = (String) routerResponse.getResult();
        return Session_ID;
    }

    /**
     * The five arguments go to the LaunchWechatShare action as named parameters, and nothing is
     * returned.
     */
    public static void launchWechatShare(int shareType, String link, String title, String description, String thumbUrl) {

        RouterRequest routerRequest = new RouterRequest("UserModule", "LaunchWechatShare");
        routerRequest.putParameter("shareType", shareType);
        routerRequest.putParameter("link", link);
        routerRequest.putParameter("title", title);
        routerRequest.putParameter("description", description);
        routerRequest.putParameter("thumbUrl", thumbUrl);

        RouterManager.getInstance().requestSync(IxriZaGame.APP_CONTEXT, routerRequest);
    }

    /**
     * Delegates to getSessionId, so it may trigger a router request when no session id is cached.
     */
    public static boolean isHasSessionId() {
        return !TextUtils.isEmpty(getSessionId());
    }

    /**
     * Clears both caches so the next getters query the user module again.
     */
    public static void reset() {
        USER_ID = null;
        Session_ID = null;
    }
}
