/*
 * Router action that answers with the server id currently held in the DataCache singleton. It
 * ignores the context and the request, and reports GetServerId as its name.
 */
package com.ixriza.sdk.data.base.provider;

import android.content.Context;

import com.ixriza.sdk.data.base.DataCache;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

/**
 * Description:获取游戏玩家区服Id
 */

public class GetServerId implements RouterAction<String> {

    /**
     * The value is read when invoke runs, so it reflects the cache at that moment.
     */
    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        RouterResponse<String> routerResponse = new RouterResponse<>();
        routerResponse.setResult(DataCache.getInstance().getServerId());
        return routerResponse;
    }

    @Override
    public String getName() {
        return "GetServerId";
    }
}
