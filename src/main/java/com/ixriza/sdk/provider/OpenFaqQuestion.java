/*
 * Router action that opens a single FAQ entry, taking its code from the request map's "Code" entry
 * and passing it to IxriZaSocial.
 */
package com.ixriza.sdk.provider;

import android.content.Context;

import com.ixriza.sdk.IxriZaSocial;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

import java.util.Map;

public class OpenFaqQuestion implements RouterAction<String> {
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        Map<String, Object> params = request.getRequestMap();
        // The cast requires the "Code" value to be a String, otherwise ClassCastException; a
        // missing key passes null on.
        String code = (String) params.get("Code");
        IxriZaSocial.showSingleFAQWithCode(code);
        // Returns null rather than a RouterResponse, so callers get no result object.
        return null;
    }

    public String getName() {
        return "OpenFaqQuestion";
    }
}
