/*
 * Extends ShareCallBack with one extra notice, onShareFinish, for completion.
 */
package com.ixriza.sdk.user.share.callback;

public interface InnerShareCallBack extends ShareCallBack {

    void onShareFinish();
}
