package com.ixriza.sdk.user.base.share.bean;

/**
 * One item of the share picker: the platform's icon drawable and name string resources.
 */
public class ShareViewModel {
    private int iconResId;
    private int nameResId;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }
}
