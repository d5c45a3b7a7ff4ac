/*
 * Plain holder for a list of saved account entries in the field users, with a getter and a setter.
 */
package com.ixriza.sdk.user.base.email.userlist;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

import java.util.List;

@IgnoreMembers
public class UserListWrapper {
    private List<UserListInfo> users;

    public List<UserListInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserListInfo> users) {
        this.users = users;
    }
}
