package com.ixriza.sdk.router;

import android.content.Context;

public interface RouterAction<T> {

    /**
     * invoke an action request
     * @param context
     * @param routerRequest
     * @return
     */
    RouterResponse<T> invoke(Context context, RouterRequest routerRequest);

    /**
     * return action's name,you would use it in requesting.
     * @return
     */
    String getName();
}
