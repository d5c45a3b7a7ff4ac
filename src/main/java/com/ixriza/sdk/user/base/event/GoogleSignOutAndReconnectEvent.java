/*
 * Immutable event object carrying one flag, set at construction and read through isNeed().
 */
package com.ixriza.sdk.user.base.event;

public class GoogleSignOutAndReconnectEvent {

    private boolean isNeed;

    public GoogleSignOutAndReconnectEvent(boolean isNeed) {
        this.isNeed = isNeed;
    }

    public boolean isNeed() {
        return isNeed;
    }
}
