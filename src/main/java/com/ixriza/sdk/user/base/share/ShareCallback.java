/*
 * Result events that a platform implementation reports for one share.
 */
package com.ixriza.sdk.user.base.share;

/**
 * 分享回调
 */
public interface ShareCallback {
    void onShareSuccess();

    void onShareCancel();

    void onShareFailed();
}
