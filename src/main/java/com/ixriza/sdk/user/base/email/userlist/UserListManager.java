/*
 * Keeps the saved account list as one JSON string in BaseUserCache. getUserList parses it and
 * sorts it newest login first, and updateLocal writes a whole list back. updateByEmail reads the
 * list, stamps one entry and writes it back.
 */
package com.ixriza.sdk.user.base.email.userlist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.user.base.BaseUserCache;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserListManager {

    /**
     * Returns null when nothing is stored or when parsing or sorting throws, so callers must
     * handle null as well as an empty list.
     */
    public static List<UserListInfo> getUserList() {
        try {
            String json = BaseUserCache.getInstance().getUserList();
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            Gson gson = new Gson();
            List<UserListInfo> list = gson.fromJson(json, new TypeToken<List<UserListInfo>>() {}.getType());
            Collections.sort(list, new UserListComparator());
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void updateLocal(List<UserListInfo> userList) {
        Gson gson = new Gson();
        String json = gson.toJson(userList);
        BaseUserCache.getInstance().saveUserList(json);
    }

    public static void updateByEmail(String email) {
        List<UserListInfo> userList = getUserList();
        if (userList == null || userList.isEmpty()) {
            return;
        }

        // Only the first entry whose name equals the email is stamped; the list is written back
        // even when none matches.
        for (UserListInfo info : userList) {
            if (info != null && info.getName().equals(email)) {
                info.setLogintime(System.currentTimeMillis());
                break;
            }
        }

        updateLocal(userList);
    }

    private static class UserListComparator implements Comparator<UserListInfo> {

        @Override
        public int compare(UserListInfo o1, UserListInfo o2) {
            // Descending by login time: entries at 100, 300 and 200 sort to 300, 200, 100.
            // Comparing instead of subtracting keeps large times from overflowing the int result.
            return o1.getLogintime() > o2.getLogintime() ? -1 : (o1.getLogintime() < o2.getLogintime() ? 1 : 0);
        }
    }
}
