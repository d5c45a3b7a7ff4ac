/*
 * Router action that answers with AccountManager's current account session id. It ignores the
 * context and request it is given.
 */
package com.ixriza.sdk.user.base.provider;

import android.content.Context;

import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;
import com.ixriza.sdk.user.base.AccountManager;

/**
 * Answers UserProvider.getSessionId ("UserModule"/"GetSessionId") with the current account's
 * session id.
 */
public class GetSessionId implements RouterAction<String> {

    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        RouterResponse<String> routerResponse = new RouterResponse<>();
        routerResponse.setResult(AccountManager.getInstance().getCurrentAccountSessionId());
        return routerResponse;
    }

    @Override
    public String getName() {
        // This name is what the action is known by, so changing it changes the key callers must
        // reach it with.
        return "GetSessionId";
    }
}
