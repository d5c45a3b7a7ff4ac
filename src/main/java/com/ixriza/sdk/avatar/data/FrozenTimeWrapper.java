/*
 * Holds the cooldown data that Gson parses from the frozen-time response: last upload time,
 * cooldown length and audit status. AvatarImpl copies all three into memory and a persistent
 * cache, and its remaining-time arithmetic treats both times as seconds.
 */
package com.ixriza.sdk.avatar.data;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class FrozenTimeWrapper {
    /**
     * 最后上传时间
     **/
    private long uploadTime;

    /**
     * 冷冻时长
     **/
    private long frozenTimes;

    /**
     * Audit status code, stored and reported as is; AvatarImpl defines the values 10 (auditing)
     * and 20 (other).
     */
    private long status;

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public long getFrozenTimes() {
        return frozenTimes;
    }

    public void setFrozenTimes(long frozenTimes) {
        this.frozenTimes = frozenTimes;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
