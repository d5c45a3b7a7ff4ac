/*
 * Unread message count event for the my-issues list.
 */
package com.ixriza.sdk.gamco.support.event;

public class MyIssuesUnreadMsgCountEvent extends UnreadMessageCountEvent {
    public MyIssuesUnreadMsgCountEvent(int unreadMessageCount) {
        super(unreadMessageCount);
    }
}
