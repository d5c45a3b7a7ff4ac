/*
 * Router action named "ReportRegister" that ignores the request and its context, triggers
 * ReportManager's register report, and returns null as its response.
 */
package com.ixriza.sdk.data.provider;

import android.content.Context;

import com.ixriza.sdk.data.ReportManager;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class ReportRegister implements RouterAction<String> {
    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        ReportManager.getInstance().reportRegister();
        return null;
    }

    @Override
    public String getName() {
        return "ReportRegister";
    }
}
