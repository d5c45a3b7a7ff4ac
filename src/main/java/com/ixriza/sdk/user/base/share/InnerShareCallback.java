/*
 * Extends the share callback with a finish event carrying the platform and the shared content.
 */
package com.ixriza.sdk.user.base.share;

import com.ixriza.sdk.user.base.share.bean.ShareInfo;

/**
 * 分享内部回调
 *
 */
public interface InnerShareCallback extends ShareCallback {

    void onShareFinish(String platform, ShareInfo shareInfo);
}
