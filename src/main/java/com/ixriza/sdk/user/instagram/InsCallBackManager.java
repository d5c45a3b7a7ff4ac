/*
 * A lazily created singleton that holds one OAuth listener. Code that starts the Instagram web
 * flow sets the listener here, and InstagramActivity reads it when created and reports the
 * authorization code or an error to it.
 */
package com.ixriza.sdk.user.instagram;

class InsCallBackManager {
    private OAuthDialogListener mListener;
    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private volatile static InsCallBackManager callBackManager;

    public static InsCallBackManager getInstance() {
        if (callBackManager == null) {
            synchronized (InsCallBackManager.class) {
                if (callBackManager == null) {
                    callBackManager = new InsCallBackManager();
                }
            }
        }
        return callBackManager;
    }

    public OAuthDialogListener getListener() {
        return mListener;
    }

    public void setListener(OAuthDialogListener mListener) {
        this.mListener = mListener;
    }

    public interface OAuthDialogListener {
        void onComplete(String code);

        void onError(String error);
    }
}
