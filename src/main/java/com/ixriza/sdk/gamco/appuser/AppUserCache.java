/*
 * Keeps one cached string per game user id in an SPCacheUtil store named "AppUserCache", under
 * keys "AppUser_" plus the id. AppUserManager writes server responses here and reads them back.
 */
package com.ixriza.sdk.gamco.appuser;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.SPCacheUtil;
import com.ixriza.sdk.utils.StringUtil;

class AppUserCache
{
    private SPCacheUtil mSPCacheUtil;

    public static AppUserCache getInstance()
    {
        return SingleTonHolder.instance;
    }

    private static class SingleTonHolder
    {
        /**
         * Created on the first getInstance call, so Global's app context must already be available
         * by then.
         */
        private static AppUserCache instance = new AppUserCache();
    }

    private AppUserCache()
    {
        mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "AppUserCache");
    }

    private String getKey(String gameUserId)
    {
        return "AppUser_" + gameUserId;
    }

    public void saveOrUpdate(String gameUserId, String cache)
    {
        // An empty id is dropped, so no bare "AppUser_" key is ever written.
        if (StringUtil.isEmpty(gameUserId))
        {
            return;
        }
        mSPCacheUtil.putString(getKey(gameUserId), cache);
    }

    public String getCache(String gameUserId)
    {
        return mSPCacheUtil.getString(getKey(gameUserId));
    }

}
