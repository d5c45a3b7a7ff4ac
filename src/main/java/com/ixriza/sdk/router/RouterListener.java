package com.ixriza.sdk.router;

/**
 * A router listener for receivers data from router
 */

public interface RouterListener {

    /**
     * When receive an data from a router provider,it would be notify the listener
     * @param o
     */
    void onUpdate(Object o);
}
