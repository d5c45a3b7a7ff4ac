/*
 * Router action that forwards the request's "UserId" entry to ReportManager's login report and
 * returns null instead of a response.
 */
package com.ixriza.sdk.data.provider;

import android.content.Context;

import com.ixriza.sdk.data.ReportManager;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class ReportLogin implements RouterAction<String> {
    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        // A missing key passes null on; a non-String value throws ClassCastException.
        String userId = (String) request.getRequestMap().get("UserId");
        ReportManager.getInstance().reportLogin(userId);
        return null;
    }

    @Override
    public String getName() {
        return "ReportLogin";
    }
}
