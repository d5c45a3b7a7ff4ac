/*
 * Callback for a Facebook invite's outcome; a failure carries the FacebookException.
 */
package com.ixriza.sdk.user.facebook.invite.callback;

import com.facebook.FacebookException;

public interface OnFBInviteCallBack {
    void onCancel();
    void onFailed(FacebookException e);
    void onSuccess();
}
