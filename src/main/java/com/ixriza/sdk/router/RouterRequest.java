/*
 * Describes one router call: RouterManager.requestSync uses the provider name and the action name
 * to find a RouterAction, and the optional parameter map carries that action's arguments.
 */
package com.ixriza.sdk.router;

import java.util.HashMap;
import java.util.Map;

public class RouterRequest {

    private String mAction;
    private String mProvider;
    private Map<String, Object> mRequestMap;


    public RouterRequest() { }
    public RouterRequest(String provider, String action) {
        mProvider = provider;
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public Map<String, Object> getRequestMap() {
        return mRequestMap;
    }

    public void setRequestMap(Map<String, Object> requestMap) {
        mRequestMap = requestMap;
    }

    /**
     * add parameters to request
     * @param key
     * @param value
     * @return
     */
    public RouterRequest putParameter(String key, Object value) {
        // The map is created on the first putParameter, so getRequestMap returns null until a
        // parameter or a map is set; returning this lets calls be chained.
        if (mRequestMap == null)
            mRequestMap = new HashMap<>();

        mRequestMap.put(key, value);
        return this;
    }

}
