/*
 * Router action registered as "GetServerId". It ignores the context and the request and answers
 * with the server id last saved in DataCache, or with whatever SPCacheUtil returns when none was
 * saved.
 */
package com.ixriza.sdk.data.provider;

import android.content.Context;

import com.ixriza.sdk.data.base.cache.DataCache;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class GetServerId implements RouterAction<String> {

    @Override
    public RouterResponse<String> invoke(Context appContext, RouterRequest routerRequest) {
        RouterResponse<String> routerResponse = new RouterResponse<String>();
        routerResponse.setResult(DataCache.getInstance().getServerId());
        return routerResponse;
    }

    @Override
    public String getName() {
        return "GetServerId";
    }
}
