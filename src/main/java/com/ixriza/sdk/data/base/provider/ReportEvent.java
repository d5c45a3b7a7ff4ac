/*
 * Router action that forwards a named report with object-valued arguments to the static
 * BusinessDataReportManager.reportEvent. It reports ReportEvent as its name.
 */
package com.ixriza.sdk.data.base.provider;

import android.content.Context;

import com.ixriza.sdk.data.base.BusinessDataReportManager;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

import java.util.Map;

/**
 * Description: 按照约定数据上报
 */

public class ReportEvent implements RouterAction<String> {
    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        // The name and arguments come from the request map under ReportName and ReportArgs,
        // through unchecked casts. A missing key passes null on.
        String eventName = (String) request.getRequestMap().get("ReportName");
        Map<String, Object> values = (Map<String, Object>) request.getRequestMap().get("ReportArgs");
        BusinessDataReportManager.reportEvent(eventName,values);

        // Returns null rather than a RouterResponse, so callers receive no result.
        return null;
    }

    @Override
    public String getName() {
        return "ReportEvent";
    }
}
