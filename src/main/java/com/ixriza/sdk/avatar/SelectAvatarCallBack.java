/*
 * Success-only callback that AvatarCallBackManager stores for avatar selection.
 */
package com.ixriza.sdk.avatar;

public interface SelectAvatarCallBack {
    public void onSuccess();
}
