/*
 * Receives the SharePlatform that was chosen, through its single onCall method.
 */
package com.ixriza.sdk.user.share.callback;

import com.ixriza.sdk.user.share.SharePlatform;

public interface OnSharePlatformListener {
    void onCall(SharePlatform platform);
}
