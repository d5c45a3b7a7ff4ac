package com.ixriza.sdk.push.bean;

/**
 * One push data message: "u" holds the PushInfo JSON, "title" the text shown.
 */
public class PushData {
    private String u;
    private String title;

    public PushData() {
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PushInfo getPushInfo() {
        return PushInfo.fromU(u);
    }

    /**
     * Notification id and PendingIntent request code: the same message keeps the same id.
     */
    public int getNotifyId() {
        return u == null ? 0 : u.hashCode();
    }
}
