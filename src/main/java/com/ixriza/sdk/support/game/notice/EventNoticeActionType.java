/*
 * Tells the event-notice callback which count it is receiving; None always comes with zero.
 */
package com.ixriza.sdk.support.game.notice;

public enum EventNoticeActionType {
    None,
    Event,
    Notice,
    Other
}
