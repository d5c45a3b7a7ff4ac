/*
 * Router action named "ReportEvent" that hands the request's "ReportName" and "ReportArgs" to
 * ReportManager.reportEvent and returns null. ReportManager adds fields to that args map, so the
 * map the caller passed in is changed.
 */
package com.ixriza.sdk.data.provider;

import android.content.Context;

import com.ixriza.sdk.data.report.ReportManager;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

import java.util.Map;

public class ReportEvent implements RouterAction<String> {

    @Override
    public RouterResponse<String> invoke(Context appContext, RouterRequest routerRequest) {
        String reportName = (String) routerRequest.getRequestMap().get("ReportName");

        Map<String, Object> requestMap = (Map<String, Object>) routerRequest.getRequestMap().get("ReportArgs");

        ReportManager.reportEvent(reportName, requestMap);
        return null;
    }

    @Override
    public String getName() {
        return "ReportEvent";
    }
}
