/*
 * Event carrying the unread message count, shared with the other UnreadMessageCountEvent subtypes.
 */
package com.ixriza.sdk.gamco.support.event;

public class AllUnreadMsgCountEvent extends UnreadMessageCountEvent {
    public AllUnreadMsgCountEvent(int unreadMessageCount) {
        super(unreadMessageCount);
    }
}
