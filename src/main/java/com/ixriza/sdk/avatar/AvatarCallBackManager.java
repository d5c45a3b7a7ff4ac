/*
 * Keeps one SelectAvatarCallBack for the whole process. A later set replaces the earlier callback,
 * and the getter returns null until one has been set.
 */
package com.ixriza.sdk.avatar;

public class AvatarCallBackManager {
    private SelectAvatarCallBack mSelectAvatarCallBack;

    private AvatarCallBackManager() {

    }

    public static AvatarCallBackManager getInstance() {
        return SingletonHolder.instance;
    }

    public SelectAvatarCallBack getSelectAvatarCallBack() {
        return mSelectAvatarCallBack;
    }

    public void setSelectAvatarCallBack(SelectAvatarCallBack callBack) {
        mSelectAvatarCallBack = callBack;
    }

    /**
     * The instance is created on the first getInstance call, when the JVM initialises this holder
     * class.
     */
    private static class SingletonHolder{
        private static AvatarCallBackManager instance = new AvatarCallBackManager();
    }
}
