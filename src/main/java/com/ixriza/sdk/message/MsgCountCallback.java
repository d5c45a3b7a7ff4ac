package com.ixriza.sdk.message;

/**
 * Unread counts for the game, handed over on the main thread after each poll.
 */
public interface MsgCountCallback {
    void onMessageReceived(int communityUnreadCount, int serviceUnreadCount, int activitiesUnreadCount);
}
