/*
 * Reads the current user id and session id from "UserModule" with synchronous router calls on the
 * application context. Each getter returns "" on a null response or any exception, and a
 * has-session flag is derived from the session id.
 */
package com.ixriza.sdk.base.provider;

import android.text.TextUtils;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.ValueUtil;
import com.ixriza.sdk.router.RouterManager;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class UserProvider {

    /**
     * Get the current user id
     */
    public static String getUserId() {
        try {
            RouterRequest routerRequest = new RouterRequest("UserModule", "GetUserId");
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

    /**
     * Get session id
     * @return session id
     */
    public static String getSessionId() {
        try {
            RouterRequest routerRequest = new RouterRequest("UserModule", "GetSessionId");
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

    /**
     * Is there a SessionID
     * @return boolean: true if the session id is not empty
     */
    public static boolean isHasSessionId() {
        // Makes a full router round trip on every call, with nothing cached between calls.
        String sessionId = getSessionId();
        // TextUtils.isEmpty treats both null and "" as empty, so every failure path of
        // getSessionId, which returns "", gives false.
        return !TextUtils.isEmpty(sessionId);
    }
}
