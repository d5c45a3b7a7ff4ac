/*
 * Process-wide holder for the Google bind listener and the Google login listener, so the code that
 * starts a flow and the code that finishes it share them. Each setter replaces the earlier
 * listener; the getters return null until a listener is set.
 */
package com.ixriza.sdk.user;

public class CallBackManager {
    private static volatile CallBackManager callBackManager;
    private CallBackManager(){}

    private OnGoogleBindListener onGoogleBindListener;
    private OnGoogleLoginListener onGoogleLoginListener;

    /**
     * Double-checked locking: because the field is volatile, a thread that sees it non-null also
     * sees a fully built instance.
     */
    public static CallBackManager getInstance(){
        if (callBackManager == null){
            synchronized (CallBackManager.class){
                if (callBackManager == null){
                    callBackManager = new CallBackManager();
                }
            }
        }
        return callBackManager;
    }

    public void setOnGoogleBindListener(OnGoogleBindListener onGoogleBindListener) {
        this.onGoogleBindListener = onGoogleBindListener;
    }

    public OnGoogleBindListener getOnGoogleBindListener() {
        return onGoogleBindListener;
    }

    public void setOnGoogleLoginListener(OnGoogleLoginListener onGoogleLoginListener) {
        this.onGoogleLoginListener = onGoogleLoginListener;
    }

    public OnGoogleLoginListener getOnGoogleLoginListener() {
        return onGoogleLoginListener;
    }
}
