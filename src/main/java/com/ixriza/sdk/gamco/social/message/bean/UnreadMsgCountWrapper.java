/*
 * Carries an unread-message count and a "buoy" made of a type string, a count of its own and an
 * optional MessageInfo. The three public constants name the type values that the field comment
 * lists. Reading code can tell a gift buoy from an event or issue buoy by comparing buoyType with
 * these constants.
 */
package com.ixriza.sdk.gamco.social.message.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class UnreadMsgCountWrapper {
    public static String BUOY_TYPE_ISSUE = "issue";
    public static String BUOY_TYPE_GIFT = "gift";
    public static String BUOY_TYPE_EVENT = "event";

    private String buoyType;// issue; event,gift
    private int buoyCount;
    private MessageInfo buoyMsg;
    /**
     * This total is separate from buoyCount, which counts only the buoy items.
     */
    private int msgCount;

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getBuoyType() {
        return buoyType;
    }

    public void setBuoyType(String buoyType) {
        this.buoyType = buoyType;
    }

    public int getBuoyCount() {
        return buoyCount;
    }

    public void setBuoyCount(int buoyCount) {
        this.buoyCount = buoyCount;
    }

    public MessageInfo getBuoyMsg() {
        return buoyMsg;
    }

    public void setBuoyMsg(MessageInfo buoyMsg) {
        this.buoyMsg = buoyMsg;
    }
}
