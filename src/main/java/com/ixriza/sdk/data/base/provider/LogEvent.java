/*
 * Router action that forwards a named event with string arguments to the EventReportManager
 * singleton. It reports LogEvent as its name.
 */
package com.ixriza.sdk.data.base.provider;

import android.content.Context;

import com.ixriza.sdk.data.base.EventReportManager;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

import java.util.Map;

/**
 * Description:埋点上报
 */

public class LogEvent implements RouterAction<String> {

    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        // Both values come from the request map through unchecked casts. A missing key passes null
        // on, and a value of another type throws ClassCastException.
        String eventName = (String) request.getRequestMap().get("EventName");
        Map<String, String> values = (Map<String, String>) request.getRequestMap().get("EventArgs");
        EventReportManager.getInstance().reportEvent(eventName, values);
        // Returns null rather than a RouterResponse, so callers get no result object.
        return null;
    }

    @Override
    public String getName() {
        return "LogEvent";
    }
}
