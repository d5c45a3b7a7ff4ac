/*
 * Shares a link to Facebook through the SDK's ShareDialog. doShare (reached through
 * BaseShareApi.share) and the URL overload both build a FacebookShareInfo and pass it to
 * showShareDialog. That method registers a result callback on the single CallbackManager and shows
 * the dialog. Results arrive only after the host activity forwards its activity result to
 * onActivityResult here. shareApi posts directly through ShareApi instead of a dialog.
 */
package com.ixriza.sdk.user.share.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixriza.sdk.user.share.bean.FacebookShareInfo;
import com.ixriza.sdk.user.share.callback.ShareCallBack;
import com.ixriza.sdk.utils.StringUtil;

public class FacebookShareApi extends BaseShareApi {

    private FacebookShareApi() {

        // One CallbackManager lives as long as the singleton; every dialog registers on it, and
        // onActivityResult feeds it.
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * The holder class creates the instance lazily on the first getInstance call; JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static FacebookShareApi intance = new FacebookShareApi();
    }

    public static FacebookShareApi getInstance() {
        return SingletonHolder.intance;
    }

    private CallbackManager callbackManager;

    private void resetFacebookCallback(FacebookCallback<LoginResult> callBack) {
        LoginManager.getInstance().registerCallback(callbackManager, callBack);
    }

    @Override
    protected void doShare(Activity activity) {

        // 统一使用 ShareDialog 分享
        showShareDialog(activity, FacebookShareInfo.from(mShareContent), mShareContent.getCallBack());
    }

    /**
     * Shares a bare URL with its own callback. mShareContent is left as the previous share set it,
     * and onShareFinished notifies that content's callback.
     */
    public void share(Activity activity, String shareLinkUrl, ShareCallBack shareCallback) {

        FacebookShareInfo shareInfo = new FacebookShareInfo();

        shareInfo.setUrl(shareLinkUrl);

        showShareDialog(activity, shareInfo, shareCallback);
    }

    public void showShareDialog(Activity activity, final FacebookShareInfo shareInfo, final ShareCallBack shareCallback) {
        if (null != shareInfo) {
            ShareDialog shareDialog = null;
            // If the device cannot show a link dialog, the callback gets onShareFailed and nothing
            // is shown; a null shareInfo does nothing at all.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog = new ShareDialog(activity);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        if (shareCallback != null) {
                            shareCallback.onShareSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (shareCallback != null) {
                            shareCallback.onShareCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (shareCallback != null) {
                            shareCallback.onShareFailed();
                        }
                    }
                });

                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                builder.setContentUrl(Uri.parse(shareInfo.getUrl()));

                ShareLinkContent content = builder.build();
                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

                // Called right after the dialog is shown, before the user acts, so the finish
                // notice comes before any success, cancel or error.
                onShareFinished();
            } else {
                if (shareCallback != null) {
                    shareCallback.onShareFailed();
                }
            }
        }
    }

    /**
     * 直接发通过ShareApi接口发送
     *
     * @param shareInfo
     * @param shareCallback
     */
    public void shareApi(FacebookShareInfo shareInfo, final FacebookCallback<Sharer.Result> shareCallback) {

        if (null != shareInfo) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            String shareUrl = shareInfo.getUrl();
            // With an empty URL, the link content is built without a URL and only the message is
            // shared.
            if (!StringUtil.isEmpty(shareUrl)) {
                builder.setContentUrl(Uri.parse(shareUrl));
            }

            ShareLinkContent linkContent = builder.build();
            ShareApi shareApi = new ShareApi(linkContent);
            shareApi.setMessage(shareInfo.getShareMessage());
            shareApi.share(shareCallback);
        }
    }


    /**
     * The host activity must call this from its own onActivityResult so that dialog results reach
     * the registered FacebookCallback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
