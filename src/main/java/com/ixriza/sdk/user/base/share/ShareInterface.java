/*
 * Contract for one share platform: ShareManager keys it by getPlatform, lists its view model in
 * the picker, sets a callback before each share and forwards activity results to it.
 */
package com.ixriza.sdk.user.base.share;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.user.base.share.bean.ShareInfo;
import com.ixriza.sdk.user.base.share.bean.ShareViewModel;

/**
 * 分享接口
 */
public interface ShareInterface {
    String getPlatform();
    ShareViewModel getViewModel();
    /**
     * 是否支持分享
     */
    boolean checkIsAvailable(Activity activity);
    void setShareCallback(ShareCallback callback);
    void share(Activity activity, ShareInfo shareInfo);

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void release();

    void onShare(Activity activity);
}
