/*
 * Shares a link to WeChat through WechatApi, using the scene value from the subclass. doShare
 * copies the link, title and image URL from mShareContent and adds a fixed description string. Its
 * listener forwards the outcome to the content's callback. Scene 0 finishes as soon as the request
 * is sent; other scenes finish only on success.
 */
package com.ixriza.sdk.user.share.api;

import android.app.Activity;

import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.wechat.WechatApi;
import com.ixriza.sdk.user.wechat.WechatException;
import com.ixriza.sdk.user.wechat.WechatShareContent;
import com.ixriza.sdk.user.wechat.WechatShareListener;

import java.net.MalformedURLException;

public abstract class WeChatBaseApi extends BaseShareApi {

    @Override
    protected void doShare(Activity activity) throws MalformedURLException {
        final WechatShareContent content = new WechatShareContent();
        content.setShareType(getWechatShareScene());
        content.setLink(mShareContent.getLink());
        content.setTitle(mShareContent.getTitle());
        content.setDescription(activity.getString(R.string.sdk_share_wechat_description_rokns));
        content.setThumbUrl(mShareContent.getImageUrl());
        final WechatShareListener listener = new WechatShareListener() {
            @Override
            public void shareSuccess() {
                mShareContent.getCallBack().onShareSuccess();
                // 非分享到朋友时，在分享成功后结束
                if (getWechatShareScene() != 0) {
                    onShareFinished();
                }
            }

            @Override
            public void shareFailed(WechatException remoteException) {
                super.shareFailed(remoteException);
                // Errors of type 1 are not passed on to the caller's callback; every other error
                // reports failure.
                if (remoteException.getErrorType() != 1) {
                    mShareContent.getCallBack().onShareFailed();
                }
            }

            @Override
            public void shareCancel() {
                super.shareCancel();
                mShareContent.getCallBack().onShareCancel();
            }
        };

        WechatApi.getInstance().share(activity, listener, content);

        // 分享到朋友时，发起分享后直接结束
        if (getWechatShareScene() == 0) {
            onShareFinished();
        }
    }

    /**
     * The subclasses return 0 or 1, and the value also decides when onShareFinished runs.
     */
    protected abstract int getWechatShareScene();
}
