package com.ixriza.sdk.gamco.support.event;

/**
 * Base for the unread-count events; the subclass tells which count it carries.
 */
public class UnreadMessageCountEvent {

    private int unreadMessageCount;

    public UnreadMessageCountEvent(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
