/*
 * Gson target for the latest-login response; its users array is the list that
 * UserListManager.update merges into the cache.
 */
package com.ixriza.sdk.user.email.userlist;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

import java.util.List;

/**
 * 验证过的邮箱列表的Wrapper类， 请求邮箱列表后获取UserListInfo对象
 */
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
