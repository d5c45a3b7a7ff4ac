package com.ixriza.sdk.router;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * define the name of provider and add action erquest on it
 */

public class RouterProvider {

    private String mName;
    private Map<String/* message name*/, RouterAction> mActions = new HashMap<>();

    public RouterProvider(@NonNull String name) {
        mName = name;
    }

    /**
     * find action by name,you could define it on each provider self.
     * @param name
     * @return
     */
    public RouterAction findAction(String name) {

        return mActions.get(name);
    }

    public void addAction(RouterAction action) {
        mActions.put(action.getName(), action);
    }

    public String getName() {
        return mName;
    }

}
