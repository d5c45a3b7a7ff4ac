/*
 * A process-wide singleton that keeps one push message string in the SPCacheUtil store named
 * "PushCache" under a single key. Each save replaces the previous message, and clean() overwrites
 * the value with an empty string rather than removing the key.
 */
package com.ixriza.sdk.push.common;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.SPCacheUtil;

public class PushCache {
    private static String KEY_PUSH_MESSAGE = "PushMessageInfo";
    private SPCacheUtil mSPCacheUtil;

    /**
     * Holder idiom: the instance is built on the first getInstance() call, and
     * Global.getAppContext() is read at that moment.
     */
    private static class SingleTonHolder {
        private static PushCache instance = new PushCache();
    }

    public static PushCache getInstance() {
        return SingleTonHolder.instance;
    }

    private PushCache() {
        mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "PushCache");
    }

    public void saveOrUpdate(String cache) {
        mSPCacheUtil.putString(KEY_PUSH_MESSAGE, cache);
    }

    public String getCache() {
        return mSPCacheUtil.getString(KEY_PUSH_MESSAGE);
    }

    public void clean() {
        saveOrUpdate("");
    }
}
