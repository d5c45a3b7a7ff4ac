/*
 * Callback that delivers a Facebook friends list with a result code and message.
 */
package com.ixriza.sdk.user.facebook.invite.callback;

import com.ixriza.sdk.user.facebook.invite.bean.FacebookFriend;

import java.util.List;

public interface OnFBFriendsCallBack {
    void onComplete(int code, List<FacebookFriend> result, String msg);
}
