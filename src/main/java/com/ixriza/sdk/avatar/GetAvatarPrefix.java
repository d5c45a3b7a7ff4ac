/*
 * Router action named GetAvatarPrefix that answers any request by wrapping AvatarImpl's avatar
 * prefix in a RouterResponse, ignoring the context and the request. IxriZaAvatar registers it
 * under the AvatarModule provider.
 */
package com.ixriza.sdk.avatar;

import android.content.Context;

import com.ixriza.sdk.avatar.main.AvatarImpl;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class GetAvatarPrefix implements RouterAction<String> {
    @Override
    public RouterResponse<String> invoke(Context ctx, RouterRequest request) {
        RouterResponse<String> routerResponse = new RouterResponse<>();
        routerResponse.setResult(AvatarImpl.getInstance().getAvatarPrefix());
        return routerResponse;
    }

    @Override
    public String getName() {
        return "GetAvatarPrefix";
    }
}
