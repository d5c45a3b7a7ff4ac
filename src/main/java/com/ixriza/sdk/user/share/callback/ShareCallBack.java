/*
 * Reports a share's outcome: success, failure or cancellation, one method each.
 */
package com.ixriza.sdk.user.share.callback;

public interface ShareCallBack {

    void onShareSuccess();

    void onShareFailed();

    void onShareCancel();
}
