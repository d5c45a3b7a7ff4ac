/*
 * Persists the configuration JSON strings and their update times in an SPCacheUtil store named
 * "Config", reached through a singleton created on first use. Every key is prefixed with the app's
 * version name, so each app version reads and writes its own set of entries.
 */
package com.ixriza.sdk.gamco.config.cache;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.SPCacheUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

public class ConfigCache {
    private SPCacheUtil mSPCacheUtil;
    private static String KEY_GAME_SETTINGS_UPDATE_TIME = "settingsUpdateTime";
    private static String KEY_GAME_INFO_UPDATE_TIME = "gameInfoUpdateTime";
    private static String KEY_GAME_INFO = "GEME_INFO";
    private static String KEY_GAME_SETTINGS = "GAME_SETTINGS";

    public static ConfigCache getInstance() {
        return SingleTonHolder.instance;
    }

    /**
     * Global.getAppContext() must be ready when getInstance is first called, because the holder
     * class builds the instance at that moment.
     */
    private ConfigCache() {
        mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "Config");
    }

    private static String getCommonKey() {
        // For a version name v and the settings-time key, the full key is "Version" + v +
        // "settingsUpdateTime".
        return "Version" + TelephoneUtil.getVersionName(Global.getAppContext());
    }

    private static class SingleTonHolder {
        private static ConfigCache instance = new ConfigCache();
    }


    public Long getSettingsUpdateTime() {
        return mSPCacheUtil.getLong(getCommonKey() + KEY_GAME_SETTINGS_UPDATE_TIME);
    }


    public void saveSettingsUpdateTime(Long updateTime) {
        mSPCacheUtil.putLong(getCommonKey() + KEY_GAME_SETTINGS_UPDATE_TIME, updateTime);
    }


    public Long getGameUpdateTime() {
        return mSPCacheUtil.getLong(getCommonKey() + KEY_GAME_INFO_UPDATE_TIME);
    }


    public void saveGameUpdateTime(Long updateTime) {
        mSPCacheUtil.putLong(getCommonKey() + KEY_GAME_INFO_UPDATE_TIME, updateTime);
    }

    public String getSettings() {
        return mSPCacheUtil.getString(getCommonKey() + KEY_GAME_SETTINGS);
    }


    public void saveSettings(String settings) {
        mSPCacheUtil.putString(getCommonKey() + KEY_GAME_SETTINGS, settings);
    }

    public String getGame() {
        return mSPCacheUtil.getString(getCommonKey() + KEY_GAME_INFO);
    }


    public void saveGame(String game) {
        mSPCacheUtil.putString(getCommonKey() + KEY_GAME_INFO, game);
    }

}
