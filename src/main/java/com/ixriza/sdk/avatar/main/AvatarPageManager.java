/*
 * Starts avatar selection by storing the caller's callback and opening the picture screen, unless
 * a cooldown is still running.
 */
package com.ixriza.sdk.avatar.main;

import android.content.Context;

import com.ixriza.sdk.avatar.AvatarCallBackManager;
import com.ixriza.sdk.avatar.SelectAvatarCallBack;

public class AvatarPageManager implements IAvatarPageManager {

    private static class SingletonHolder {
        private static AvatarPageManager instance = new AvatarPageManager();
    }

    private AvatarPageManager() {
    }

    public static AvatarPageManager getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void selectAvatar(Context context, SelectAvatarCallBack selectAvatarCallBack) {
        // While getLastTime is positive, selection is refused silently: no screen opens, and the
        // callback is neither stored nor called.
        if (AvatarImpl.getInstance().getLastTime() > 0) {
            return;
        }
        AvatarCallBackManager.getInstance().setSelectAvatarCallBack(selectAvatarCallBack);
        ActivityManager.openPictureSelectActivity(context);
    }

    /**
     * Clears the stored callback so that a finished selection no longer holds a reference to it.
     */
    public void finishSelectAvatar() {
        AvatarCallBackManager.getInstance().setSelectAvatarCallBack(null);
    }
}
