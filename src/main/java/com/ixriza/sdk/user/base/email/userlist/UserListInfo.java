package com.ixriza.sdk.user.base.email.userlist;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * One recently logged-in email account: an item of user/getLatestLogin's "users" and of the
 * cached user list.
 */
@IgnoreMembers
public class UserListInfo {
    private String name;
    private String userid;
    private long logintime; // ms

    public String getName() {
        return name;
    }

    public String getUserid() {
        return userid;
    }

    public long getLogintime() {
        return logintime;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }
}
