/*
 * Router action named "LogEvent" that passes the request's "EventName" and "EventArgs" entries to
 * IxriZaData.logEvent and returns null instead of a response.
 */
package com.ixriza.sdk.data.provider;

import android.content.Context;

import com.ixriza.sdk.data.IxriZaData;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

import java.util.Map;

public class LogEvent implements RouterAction<String> {

    @Override
    public RouterResponse<String> invoke(Context appContext, RouterRequest routerRequest) {
        // A missing key yields null, and a value of the wrong type throws ClassCastException here.
        String eventName = (String) routerRequest.getRequestMap().get("EventName");
        Map<String, String> eventArgs = (Map<String, String>) routerRequest.getRequestMap().get("EventArgs");

        IxriZaData.logEvent(eventName, eventArgs);
        return null;
    }

    @Override
    public String getName() {
        return "LogEvent";
    }
}
