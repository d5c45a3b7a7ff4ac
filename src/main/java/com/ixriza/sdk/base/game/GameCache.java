/*
 * Stores and reads the app version string through SPCacheUtil under a file named
 * ixriza_supportconstants. The holder class builds the single instance when getInstance is first
 * called.
 */
package com.ixriza.sdk.base.game;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.SPCacheUtil;

public class GameCache {

    private SPCacheUtil mSPCacheUtil;

    private final static String KEY_APP_VERSION = "AppVersion";

    public static GameCache getInstance() {
        return SingleTonHolder.instance;
    }

    private static class SingleTonHolder {
        private static GameCache instance = new GameCache();
    }

    /**
     * The constructor reads Global's application context, so that context must be set before the
     * first getInstance call.
     */
    private GameCache() {
        mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "ixriza_supportconstants");
    }

    public void saveAppVersion(String version) {
        mSPCacheUtil.putString(KEY_APP_VERSION, version);
    }
    public String getAppVersion() {
        return mSPCacheUtil.getString(KEY_APP_VERSION);
    }
}
