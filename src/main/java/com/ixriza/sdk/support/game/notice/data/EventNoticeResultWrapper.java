package com.ixriza.sdk.support.game.notice.data;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * Answer of a notice poll: {show: "none"/"event"/"notice"/"other", data: {event, notice, other}}.
 */
@IgnoreMembers
public class EventNoticeResultWrapper {
    private String show;
    private EventNoticeDataInfo data;

    public String getShow() {
        return show;
    }

    public EventNoticeDataInfo getData() {
        return data;
    }
}
