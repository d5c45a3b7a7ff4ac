/*
 * Process-wide holder for one Facebook friends callback, one auth callback and one invite
 * callback, so code that registers a listener and code that later reports a result meet through
 * getInstance. Setting a callback replaces the earlier one. Getters return null until a callback
 * is set.
 */
package com.ixriza.sdk.user.facebook.invite;

import com.ixriza.sdk.user.facebook.invite.callback.OnFBAuthCallBack;
import com.ixriza.sdk.user.facebook.invite.callback.OnFBFriendsCallBack;
import com.ixriza.sdk.user.facebook.invite.callback.OnFBInviteCallBack;

public class FBCallBackManager {

    private OnFBFriendsCallBack onFBFriendsCallBack;
    private OnFBAuthCallBack onFBAuthCallBack;
    private OnFBInviteCallBack onFBInviteCallBack;

    private FBCallBackManager(){

    }

    /**
     * The holder class loads on the first getInstance call, which gives lazy, thread-safe creation
     * of the single instance.
     */
    private static class SingletonHolder{
        private static final FBCallBackManager INSTANCE = new FBCallBackManager();
    }

    public static FBCallBackManager getInstance(){
        return FBCallBackManager.SingletonHolder.INSTANCE;
    }

    public void setOnFBFriendsCallBack(OnFBFriendsCallBack l){
        onFBFriendsCallBack = l;
    }

    public void setOnFBAuthCallBack(OnFBAuthCallBack l){
        onFBAuthCallBack = l;
    }

    public void setOnFBInviteCallBack(OnFBInviteCallBack l){
        onFBInviteCallBack = l;
    }

    public OnFBFriendsCallBack getOnFBFriendsCallBack(){
        return onFBFriendsCallBack;
    }

    public OnFBAuthCallBack getOnFBAuthCallBack(){
        return onFBAuthCallBack;
    }

    public OnFBInviteCallBack getOnFBInviteCallBack(){
        return onFBInviteCallBack;
    }
}
