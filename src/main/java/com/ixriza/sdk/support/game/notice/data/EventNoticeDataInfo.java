/*
 * Holds the event, notice and other counts from a notice reply's data; EventNoticeManager reports
 * only the one that the reply's show value selects.
 */
package com.ixriza.sdk.support.game.notice.data;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class EventNoticeDataInfo {
    private int event;
    private int notice;
    private int other;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }
}
