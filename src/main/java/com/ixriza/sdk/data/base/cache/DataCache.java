/*
 * Persists the game user id and the server id as strings in an SPCacheUtil store named
 * "DataCache", reached through one lazily created shared instance; GetGameUserId, GetServerId and
 * ReportManager read from it.
 */
package com.ixriza.sdk.data.base.cache;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.SPCacheUtil;

public class DataCache {

    private static String KEY_GAME_USER_ID = "GameUserId";
    private static String KEY_SERVER_ID = "ServerId";

    private SPCacheUtil mSPCacheUtil;

    /**
     * The holder class initializes on the first call, so the store is built, and
     * Global.getAppContext() is read, only then.
     */
    public static DataCache getInstance() {
        return  SingleTonHolder.instance;
    }

    private static class SingleTonHolder {
        private static DataCache instance = new DataCache();
    }

    private DataCache() {
        mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "DataCache");
    }

    public void saveGameUserId(String cache) {
        mSPCacheUtil.putString(KEY_GAME_USER_ID, cache);
    }

    public String getGameUserId() {
        return mSPCacheUtil.getString(KEY_GAME_USER_ID);
    }

    public void saveServerId(String cache) {
        mSPCacheUtil.putString(KEY_SERVER_ID, cache);
    }

    public String getServerId() {
        return mSPCacheUtil.getString(KEY_SERVER_ID);
    }



}
