package com.ixriza.sdk.router;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * manager the router
 */

public final class RouterManager {

    private Map<String/* message sender name*/, RouterProvider> mProviders = new HashMap<>();

    private RouterManager() {

    }
    private static class SingletonHolder{
        private static final RouterManager INSTANCE = new RouterManager();
    }
    public static RouterManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * request from router sync
     * @param context
     * @param request
     * @return
     */
    public RouterResponse requestSync(Context context, RouterRequest request) {

        if (request == null) {
            return null;
        }

        String action = request.getAction();
        RouterProvider provider = findProvider(request.getProvider());

        if (provider == null) {
            return null;
        }

        RouterAction routerAction = provider.findAction(action);
        if (routerAction == null) {
            return null;
        }

        return routerAction.invoke(context, request);
    }

    /**
     * Register a provider to the router,and it would be receive a request from outside.
     * @param provider
     */
    public void registerProvider(RouterProvider provider) {
        if (provider == null || TextUtils.isEmpty(provider.getName())) {
            return;
        }
        mProviders.put(provider.getName(), provider);
    }

    private RouterProvider findProvider(String name) {
        return mProviders.get(name);
    }

}
