/*
 * Carries one flag, parsed from a response, saying whether the aid option is shown; it defaults to
 * false.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class IsShowAidWrapper {

    private boolean isShowAid;


    public boolean isShowAid() {
        return isShowAid;
    }

    public void setShowAid(boolean showAid) {
        isShowAid = showAid;
    }
}
