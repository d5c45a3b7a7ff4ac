/*
 * Lets callers set the tip text, from a String or a string resource id, and its color.
 */
package com.ixriza.sdk.base.component.loadstate;

public interface ILoadStateView {

    void setTips(String tips);

    void setTips(int stringId);

    void setTipsColor(int colorInt);
}
