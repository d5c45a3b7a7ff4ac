/*
 * Receives the platform string the user picked in the share dialog.
 */
package com.ixriza.sdk.user.base.share;

/**
 * 分享平台选择监听
 */
public interface OnPlatformChooseListener {
    void onChoose(String platform);
}
