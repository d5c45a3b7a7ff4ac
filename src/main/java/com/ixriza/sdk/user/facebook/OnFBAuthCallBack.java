/*
 * Outcome callbacks for FacebookApi.authorization(), looked up through FBCallBackManager.
 */
package com.ixriza.sdk.user.facebook;

public interface OnFBAuthCallBack {

    void onSuccess();

    void onCancel();

    void onFailed();

}
