package com.ixriza.sdk.gamco.support.base.faq.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * Answer of the FAQ update check: when the server's FAQ last changed. A newer time than the
 * cached one makes BaseFaqFunc download the whole FAQ.
 */
@IgnoreMembers
public class FaqUpdateWrapper {

    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
