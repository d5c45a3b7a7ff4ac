/*
 * Keeps a single flag, whether Google authorization was refused, in an SPCacheUtil store named
 * BaseUserCache, reached through a lazily built singleton.
 */
package com.ixriza.sdk.user;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.utils.SPCacheUtil;

public class UserCache {

    private static String KEY_GOOGLE_AUTH_REFUSED = "GoogleAuthRefused";

    private SPCacheUtil mSPCacheUtil;

    public static UserCache getInstance(){
        return SingleTonHolder.instance;
    }

    /**
     * Runs on the first getInstance call, so Global's app context must already be available by
     * then.
     */
    private UserCache(){
        mSPCacheUtil = new SPCacheUtil(Global.getAppContext(),"BaseUserCache");
    }

    public void saveGoogleAuthRefused(boolean refused){
        mSPCacheUtil.putBoolean(KEY_GOOGLE_AUTH_REFUSED,refused);
    }

    public boolean getGoogleAuthRefused(){
        return mSPCacheUtil.getBoolean(KEY_GOOGLE_AUTH_REFUSED);
    }

    private static class SingleTonHolder{
        private static UserCache instance = new UserCache();
    }

}
