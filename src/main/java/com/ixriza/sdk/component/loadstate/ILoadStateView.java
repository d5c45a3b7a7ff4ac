/*
 * Contract for a state view to show a tip, given as text or a resource ID, and to set its color.
 */
package com.ixriza.sdk.component.loadstate;

public interface ILoadStateView {
    void setTips(String tips);

    void setTips(int resID);

    void setTipsColor(int color);
}
