/*
 * Gson target for the cached user JSON; AppUserManager reads only appUserId.
 */
package com.ixriza.sdk.appuser;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
class AppUserInfo {
    private long appUserId;

    long getAppUserId() {
        return appUserId;
    }

    void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }
}
