/*
 * Unread message count event for the pending-questions list.
 */
package com.ixriza.sdk.gamco.support.event;

public class PendingQuestionUnreadMsgCountEvent extends UnreadMessageCountEvent {
    public PendingQuestionUnreadMsgCountEvent(int unreadMessageCount) {
        super(unreadMessageCount);
    }
}
