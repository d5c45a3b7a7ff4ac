/*
 * Router action that starts the feedback flow for an "entry" value taken from the request map,
 * returning null in every case.
 */
package com.ixriza.sdk.provider;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.SocialManager;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

import java.util.Map;

public class OpenFeedback implements RouterAction<String> {
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        Map<String, Object> params = request.getRequestMap();
        // Nothing happens when the map is null or lacks "entry"; a present key with a null value
        // still goes through.
        if (params != null && params.containsKey("entry")) {
            String entry = (String) params.get("entry");
            // The context is cast to Activity, so this action needs an Activity context; any other
            // context throws ClassCastException here.
            SocialManager.getInstance().showFeedbackFlow((Activity) context, entry);
        }
        return null;
    }

    public String getName() {
        return "OpenFeedback";
    }
}
