/*
 * Router action that answers with the player name currently held in the DataCache singleton. It
 * ignores the context and the request, and reports GetGamePlayerName as its name.
 */
package com.ixriza.sdk.data.base.provider;

import android.content.Context;

import com.ixriza.sdk.data.base.DataCache;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

/**
 * Description:获取游戏玩家名字
 */

public class GetGamePlayerName implements RouterAction<String> {

    /**
     * The value is read when invoke runs, so it reflects whatever DataCache holds at that moment.
     */
    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest request) {
        RouterResponse<String> routerResponse = new RouterResponse<>();
        routerResponse.setResult(DataCache.getInstance().getGamePlayerName());
        return routerResponse;
    }

    @Override
    public String getName() {
        return "GetGamePlayerName";
    }
}
