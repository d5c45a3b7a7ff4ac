/*
 * Holds one shared OnFBAuthCallBack that FacebookApi reads when an authorization-only login ends;
 * each setter call replaces the previous callback.
 */
package com.ixriza.sdk.user.facebook;

public class FBCallBackManager {

    private OnFBAuthCallBack onFBAuthCallBack;

    public static FBCallBackManager getInstance() {
        return FBCallBackManager.SingletonHolder.INSTANCE;
    }

    public void setOnFBAuthCallBack(OnFBAuthCallBack onFBAuthCallBack) {
        this.onFBAuthCallBack = onFBAuthCallBack;
    }

    public OnFBAuthCallBack getOnFBAuthCallBack() {
        return onFBAuthCallBack;
    }

    /**
     * The holder class defers creating INSTANCE until getInstance first runs.
     */
    private static class SingletonHolder{
        private static final FBCallBackManager INSTANCE = new FBCallBackManager();
    }

    private FBCallBackManager() {

    }

}
