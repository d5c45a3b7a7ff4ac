/*
 * Receives each poll's result as an action type and its count.
 */
package com.ixriza.sdk.support.game.notice;

public interface EventNoticeMessageCallback {
    void onMessageReceive(EventNoticeActionType actionType, int msgCount);
}
