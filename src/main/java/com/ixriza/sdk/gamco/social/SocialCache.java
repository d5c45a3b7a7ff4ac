/*
 * A lazily created singleton over a preference cache named "SocialCache". It stores the board
 * list, the guide-shown flag and per-user index data. The holder class delays construction until
 * the first getInstance call, using Java's class-initialisation guarantee.
 */
package com.ixriza.sdk.gamco.social;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.utils.SPCacheUtil;

public class SocialCache {
    private static String KEY_ALL_BOARDS = "AllBoards";
    private static String KEY_HAS_SHOW_GUIDE = "hasShowGuide";

    private SPCacheUtil mSPCacheUtil;

    private SocialCache(){
        mSPCacheUtil = new SPCacheUtil(Global.getAppContext(), "SocialCache");
    }

    public static SocialCache getInstance() {
        return SingleTonHolder.instance;
    }

    private static class SingleTonHolder{
        private static SocialCache instance = new SocialCache();
    }

    public void saveAllBoards(String cache) {
        mSPCacheUtil.putString(KEY_ALL_BOARDS, cache);
    }

    public String getAllBoards() {
        return mSPCacheUtil.getString(KEY_ALL_BOARDS);
    }

    public void saveHasShowGuide(boolean cache) {
        mSPCacheUtil.putBoolean(KEY_HAS_SHOW_GUIDE, cache);
    }

    public boolean getHasShowGuide() {
        return mSPCacheUtil.getBoolean(KEY_HAS_SHOW_GUIDE);
    }

    /**
     * The key embeds the current user id, for example "Index_123". It is rebuilt on every call, so
     * a user switch changes which entry is read or written.
     */
    private String getIndexKey(){
        String uid = UserProvider.getUserId();
        return "Index_"+ uid;
    }

    public void saveIndex(String cache) {
        mSPCacheUtil.putString(getIndexKey(), cache);
    }

    public String getIndex() {
        return mSPCacheUtil.getString(getIndexKey());
    }
}
