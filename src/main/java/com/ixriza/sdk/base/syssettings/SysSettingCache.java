/*
 * Keeps the server's settings JSON as one string in an SPCacheUtil store named
 * "SupportSettingsCache" and parses it with Gson on every load. The lazy holder builds the single
 * instance on the first getInstance call, and that constructor reads Global.getAppContext(), so
 * the app context must be available before then.
 */
package com.ixriza.sdk.base.syssettings;

import com.google.gson.Gson;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.SPCacheUtil;
import com.ixriza.sdk.utils.StringUtil;

public class SysSettingCache {

    private static String KEY_SETTINGS = "SysSettings";

    private SPCacheUtil mSPCacheUtil;

    private SysSettingCache() {
        if (mSPCacheUtil == null) {
            mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "SupportSettingsCache");
        }
    }

    private static class SingleTonHolder {

        private static SysSettingCache instance = new SysSettingCache();
    }

    public static SysSettingCache getInstance() {
        return SysSettingCache.SingleTonHolder.instance;
    }

    public void saveSettings(String settings) {
        mSPCacheUtil.putString(KEY_SETTINGS, settings);
    }

    public String getSettings() {
        return mSPCacheUtil.getString(KEY_SETTINGS);
    }

    /**
     * On any parse failure the stored JSON is overwritten with an empty string and null is
     * returned, the same result as when no settings are stored.
     */
    public SysSettingsWrapper loadSettings() {
        try {
            String settings = getSettings();
            if (StringUtil.isEmpty(settings)) {
                return null;
            }
            return new Gson().fromJson(settings, SysSettingsWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
            saveSettings("");
        }
        return null;
    }

}
