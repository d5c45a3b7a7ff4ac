/*
 * Router action that answers "GetAuthId" by wrapping SDKDeviceIdManager's auth id in a new
 * RouterResponse, ignoring the context and request. getName returns the same action string that
 * CoreProvider.getAuthId sends.
 */
package com.ixriza.sdk.base.provider;

import android.content.Context;

import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class GetAuthId implements RouterAction<String> {

    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        RouterResponse<String> routerResponse = new RouterResponse<>();
        routerResponse.setResult(SDKDeviceIdManager.getInstance().getAuthId());
        return routerResponse;
    }

    @Override public String getName() {
        return "GetAuthId";
    }
}
