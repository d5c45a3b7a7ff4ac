package com.ixriza.sdk.cs.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class IsShowAidWrapper {

    /**
     * Defaults to false when the field is never set.
     */
    private boolean isShowAid;

    public boolean isShowAid() {
        return isShowAid;
    }

    public void setShowAid(boolean showAid) {
        isShowAid = showAid;
    }
}
