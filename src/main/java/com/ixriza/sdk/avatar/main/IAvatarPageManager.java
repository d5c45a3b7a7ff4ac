/*
 * Contract for starting avatar selection with a result callback.
 */
package com.ixriza.sdk.avatar.main;

import android.content.Context;

import com.ixriza.sdk.avatar.SelectAvatarCallBack;

public interface IAvatarPageManager {
    void selectAvatar(Context context, SelectAvatarCallBack selectAvatarCallBack);
}
