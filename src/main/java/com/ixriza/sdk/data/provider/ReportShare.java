/*
 * Router action named "ReportShare" that ignores the request payload, triggers ReportManager's
 * share report and returns null instead of a response object.
 */
package com.ixriza.sdk.data.provider;

import android.content.Context;

import com.ixriza.sdk.data.ReportManager;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class ReportShare implements RouterAction<String> {
    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        ReportManager.getInstance().reportShare();
        return null;
    }

    @Override
    public String getName() {
        return "ReportShare";
    }
}
