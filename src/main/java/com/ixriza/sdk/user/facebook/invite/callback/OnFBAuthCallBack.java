/*
 * Callback for a Facebook authorization that ends in cancel, failure or success.
 */
package com.ixriza.sdk.user.facebook.invite.callback;

public interface OnFBAuthCallBack {
    void onCancel();
    void onFailed();
    void onSuccess();
}
