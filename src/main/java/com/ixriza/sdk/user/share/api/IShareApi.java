/*
 * Contract that every platform share class implements: start sharing the given content from an
 * Activity.
 */
package com.ixriza.sdk.user.share.api;

import android.app.Activity;

import com.ixriza.sdk.user.share.bean.ShareContent;

public interface IShareApi {

    /**
     * 分享
     *
     * @param content 分享的内容
     */
    void share(Activity activity, ShareContent content);
}
