package com.ixriza.sdk.config.cache;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.SPCacheUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

/**
 * Values are stored per app version, so a cached value is not read back after the app version name
 * changes.
 */
public class ConfigCache {

    private SPCacheUtil mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "Config");

    private static String KEY_GAME_SETTINGS = "GAME_SETTINGS";
    /**
     * This stored key text must stay exactly as it is, or values already saved under it are no
     * longer found.
     */
    private static String KEY_GAME_INFO = "GEME_INFO";

    private ConfigCache(){}

    public static ConfigCache getInstance() {
        return SingleTonHolder.instance;
    }

    private static class SingleTonHolder {
        private static ConfigCache instance = new ConfigCache();
    }

    /**
     * Prefixes every key with the app version name, e.g. version "1.2.0" gives
     * "Version1.2.0GAME_SETTINGS".
     */
    private static String getCommonKey() {
        String versionName = TelephoneUtil.getVersionName(Global.getAppContext());
        return "Version" + versionName;
    }
    
    public String getSettings() {
        String key = getCommonKey() + KEY_GAME_SETTINGS;
        return mSPCacheUtil.getString(key);
    }

    public void saveSettings(String settings) {
        String key = getCommonKey() + KEY_GAME_SETTINGS;
        mSPCacheUtil.putString(key, settings);
    }

    public String getGame() {
        String key = getCommonKey() + KEY_GAME_INFO;
        return mSPCacheUtil.getString(key);
    }

    public void saveGame(String game) {
        String key = getCommonKey() + KEY_GAME_INFO;
        mSPCacheUtil.putString(key, game);
    }
}
