/*
 * Exposes the push token through the router: invoke ignores its context and request, reads the
 * token from the PushManager singleton and returns it as the response result, found under the
 * action name "GetToken".
 */
package com.ixriza.sdk.push.provider;

import android.content.Context;

import com.ixriza.sdk.push.PushManager;
import com.ixriza.sdk.router.RouterAction;
import com.ixriza.sdk.router.RouterRequest;
import com.ixriza.sdk.router.RouterResponse;

public class GetToken implements RouterAction<String> {

    @Override
    public RouterResponse<String> invoke(Context context, RouterRequest routerRequest) {
        RouterResponse<String> response = new RouterResponse<>();
        String token = PushManager.getInstance().getToken();
        response.setResult(token);
        return response;
    }

    @Override
    public String getName() {
        return "GetToken";
    }
}
