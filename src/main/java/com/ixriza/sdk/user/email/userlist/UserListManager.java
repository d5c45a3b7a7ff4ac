/*
 * Keeps previously used email accounts as a JSON string in UserCache and reads them back sorted by
 * most recent login. update merges the server's latest-login list with the cache, keeping the
 * later login time for each name, and overwrites the cache. updateByEmail stamps the current time
 * on one cached entry.
 */
package com.ixriza.sdk.user.email.userlist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.user.main.AccountApiManager;
import com.ixriza.sdk.user.main.cache.UserCache;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserListManager {

    /**
     * 更新本地验证过的邮箱
     */
    public static void update(){
        AccountApiManager.getLatestLogin(new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                try{
                    // A parse failure throws into the catch below and leaves the cache unchanged.
                    UserListWrapper wrapper = new Gson().fromJson(result,UserListWrapper.class);
                    List<UserListInfo> userListInfos = wrapper.getUsers();
                    List<UserListInfo> cacheList = getUserList();
                    // The server list is what gets saved, so cached names missing from it are
                    // dropped. Example: server alice at 100 plus cache alice at 250 and bob at 50
                    // saves only alice, at 250.
                    if(cacheList != null && !cacheList.isEmpty()){
                        for(UserListInfo info : userListInfos){
                            for(UserListInfo cache : cacheList){
                                if(cache.getName().equals(info.getName())){
                                    long infoTime = info.getLogintime();
                                    long cacheTime = cache.getLogintime();
                                    info.setLogintime(Math.max(infoTime,cacheTime));
                                    break;
                                }
                            }
                        }
                    }
                    updateLocal(userListInfos);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static List<UserListInfo> getUserList(){
        List<UserListInfo> userList = null;
        try{
            String userInfo = UserCache.getInstance().getUserList();
            // An empty or missing cache returns null, not an empty list, and a parse error also
            // returns null.
            if(TextUtils.isEmpty(userInfo)){
                return null;
            }
            userList = new Gson().fromJson(userInfo, new TypeToken<List<UserListInfo>>(){}.getType());
            Collections.sort(userList, new UserListComparator());
        }catch (Exception e){
            e.printStackTrace();
            userList = null;
        }
        return userList;
    }

    public static void updateLocal(List<UserListInfo> userList){
        UserCache.getInstance().saveUserList(new Gson().toJson(userList));
    }

    /**
     * 更新本地用户登录列表
     * @param email
     */
    public static void updateByEmail(String email){
        // Only the first entry whose name equals the email gets the current time. An unknown email
        // changes no times, but the list is still rewritten in sorted order.
        List<UserListInfo> userListInfos = getUserList();
        if(userListInfos == null || userListInfos.isEmpty()){
            return;
        }
        for(UserListInfo info : userListInfos){
            if(info != null && info.getName().equals(email)) {
                info.setLogintime(System.currentTimeMillis());
                break;
            }
        }
        updateLocal(userListInfos);
    }

    private static class UserListComparator implements Comparator<UserListInfo> {
        @Override
        public int compare(UserListInfo lhs, UserListInfo rhs) {
            // Sorts newest first: login times 200 and 100 compare as -1, so 200 comes first. Equal
            // times return 0 and keep their order, because Collections.sort is stable.
            return lhs.getLogintime() > rhs.getLogintime() ? -1 : (lhs.getLogintime() < rhs.getLogintime() ? 1 : 0);
        }
    }
}
