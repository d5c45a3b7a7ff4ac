/*
 * Gson target for a cached server response; only appUserId is read, by
 * AppUserManager.getAppUserId.
 */
package com.ixriza.sdk.gamco.appuser;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
class AppUserInfo
{
    private long appUserId;

    long getAppUserId()
    {
        return appUserId;
    }

    void setAppUserId(long appUserId)
    {
        this.appUserId = appUserId;
    }
}
