/*
 * JavaScript bridge for lottery pages, exposed as "Lottery", that adds sharing to the
 * GameJsInterface methods. share builds a ShareInfo from the page's arguments and continues on the
 * main thread. There the numeric type is mapped to a share platform and ShareManager performs the
 * share. A successful share calls the page's onShareCallback with the type, and activity results
 * are forwarded to ShareManager so share flows can complete.
 */
package com.ixriza.sdk.support.game.js;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ixriza.sdk.JsInterfaceFactory;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.rx.SimpleObservable;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.user.base.share.InnerShareCallback;
import com.ixriza.sdk.user.base.share.IxriZaShare;
import com.ixriza.sdk.user.base.share.ShareManager;
import com.ixriza.sdk.user.base.share.bean.ShareInfo;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.functions.Consumer;

/**
 * Lottery js交互
 */

public class LotteryJsInterface extends GameJsInterface {

    private static String SHARE_CALLBACK_FUNCTION = "onShareCallback";

    /**
     * 分享
     *
     * @param type
     * @param url
     * @param title
     * @param content
     * @param imageUrl
     */
    @JavascriptInterface
    public void share(final int type, final String url, final String title, final String content, final String imageUrl) {
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageUrl(imageUrl);
        shareInfo.setTitle(title);
        shareInfo.setUrl(url);
        shareInfo.setContent(content);
        // Bridge methods are called off the main thread, so the share is posted to the main thread
        // before it touches the activity.
        SimpleObservable.runOnMainThread().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                share(type, shareInfo);
            }
        });
    }

    private void share(final int type, ShareInfo shareInfo) {
        String sharePlatform = IxriZaShare.getSharePlatform(type);
        // An unknown type yields no platform; the share is skipped with only a log entry and no
        // page callback.
        if (sharePlatform == null) {
            LogUtil.e("SharePlatform could not be null!");
            return;
        }
        ShareManager.getInstance().share(mActivity, sharePlatform, shareInfo, new InnerShareCallback() {
            @Override
            public void onShareSuccess() {
                mWebView.runJs(SHARE_CALLBACK_FUNCTION, type);
                ToastUtil.showToastShort(mActivity, R.string.sdk_share_success_message);
            }

            @Override
            public void onShareFailed() {
            }

            @Override
            public void onShareCancel() {
            }

            @Override
            public void onShareFinish(String sharePlatform, ShareInfo shareInfo) {
                // The WHATSAPP type also reports back on finish; failure and cancel send nothing
                // to the page.
                if (type == IxriZaShare.WHATSAPP) {
                    mWebView.runJs(SHARE_CALLBACK_FUNCTION, type);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getInterfaceType() {
        return JsInterfaceFactory.TYPE_OLD_LOTTERY;
    }

    @Override
    public String getJsInterfaceName() {
        return "Lottery";
    }

}
