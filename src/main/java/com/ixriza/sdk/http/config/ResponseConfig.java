/*
 * Response option for HttpResultSubscriber: while the toast flag is true, non-empty server error
 * messages are shown as a toast.
 */
package com.ixriza.sdk.http.config;

public class ResponseConfig {
    private boolean mToast = true; //false 不提示

    public ResponseConfig(){

    }

    public ResponseConfig(boolean toast) {
        this.mToast = toast;
    }

    public void setToast(boolean toast) {
        mToast = toast;
    }

    public boolean isToast() {
        return mToast;
    }
}
