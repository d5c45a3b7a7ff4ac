/*
 * Router action that reads the current app user id from AppUserManager and returns it as the
 * result of a new RouterResponse.
 */
package com.ixriza.sdk.provider;

import android.content.Context;

import com.ixriza.sdk.appuser.AppUserManager;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class GetAppUserId implements RouterAction<Long> {
    @Override
    public RouterResponse<Long> invoke(Context context, RouterRequest request) {
        // The id is read on every invoke, so the response reflects it at call time; the request is
        // not used.
        long appUserId = AppUserManager.getAppUserId();
        RouterResponse<Long> response = new RouterResponse<>();
        response.setResult(appUserId);
        return response;
    }

    @Override
    public String getName() {
        return "GetAppUserId";
    }
}
