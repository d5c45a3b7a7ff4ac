package com.ixriza.sdk.common.picker;

/**
 * One entry of the handle picker: its text and the colour resource it is drawn in (0 or less keeps
 * the item layout's colour).
 */
public class CommonHandleInfo {
    private String text;
    private int colorId;

    public CommonHandleInfo(String text, int colorResId) {
        this.text = text;
        this.colorId = colorResId;
    }

    public String getText() {
        return text;
    }

    public int getColorId() {
        return colorId;
    }
}
