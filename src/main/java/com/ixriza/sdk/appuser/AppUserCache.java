/*
 * Stores each player's app user JSON string through SPCacheUtil under the store name
 * "AppUserCache", keyed by "AppUser_" plus the game user id. The singleton is built on the first
 * getInstance, which reads Global.getAppContext at that time.
 */
package com.ixriza.sdk.appuser;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.SPCacheUtil;
import com.ixriza.sdk.utils.StringUtil;

class AppUserCache {
    private SPCacheUtil mSPCacheUtil;

    public static AppUserCache getInstance() {
        return SingleTonHolder.instance;
    }

    private static class SingleTonHolder {
        private static AppUserCache instance = new AppUserCache();
    }

    private AppUserCache() {
        mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "AppUserCache");
    }

    private String getKey(String gameuserid) {
        return "AppUser_" + gameuserid;
    }

    /**
     * Empty ids are dropped; getCache has no such check, so a null id reads the key
     * "AppUser_null".
     */
    public void saveOrUpdate(String gameuserid, String cache) {
        if (StringUtil.isEmpty(gameuserid)) {
            return;
        }
        mSPCacheUtil.putString(getKey(gameuserid), cache);
    }

    public String getCache(String gameuserid) {
        return mSPCacheUtil.getString(getKey(gameuserid));
    }
}
