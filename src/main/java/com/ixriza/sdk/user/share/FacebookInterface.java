/*
 * Shares the current link to Facebook through the Facebook SDK's ShareDialog and maps the dialog's
 * outcome onto the base class's success, cancel and failure triggers. A CallbackManager made in
 * init() is shared with onShare, which registers each new dialog against it. The result only
 * reaches that callback when the host activity passes its onActivityResult calls to this object's
 * onActivityResult.
 */
package com.ixriza.sdk.user.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.share.base.BaseShareInterface;
import com.ixriza.sdk.user.base.share.bean.ShareViewModel;

public class FacebookInterface extends BaseShareInterface {

    /**
     * The holder class is loaded on the first getInstance() call, so the JVM creates the single
     * instance lazily and only once, with no explicit locking.
     */
    private static class SingletonHolder {
        private static FacebookInterface instance = new FacebookInterface();
    }

    public static FacebookInterface getInstance() {
        return FacebookInterface.SingletonHolder.instance;
    }

    private CallbackManager mCallbackManager;

    private FacebookInterface() {

    }

    @Override
    protected void init() {
        super.init();

        mCallbackManager = CallbackManager.Factory.create();

        mViewModel = new ShareViewModel();
        mViewModel.setIconResId(R.drawable.ixriza_share_facebook);
        mViewModel.setNameResId(R.string.sdk_facebook_info);
    }

    @Override
    public void onShare(Activity activity) {
        // When no dialog mode can show link content, failure is reported at once and no dialog
        // opens.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    triggerOnShareSuccess();
                }

                @Override
                public void onCancel() {
                    triggerOnShareCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    triggerOnShareFailure();
                }
            });

            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            builder.setContentUrl(Uri.parse(mShareInfo.getUrl()));

            shareDialog.show(builder.build(), ShareDialog.Mode.AUTOMATIC);
            // Finish fires as soon as the dialog is shown, before the user acts; success, cancel
            // or error follow later through the callback.
            triggerOnShareFinish();
        } else {
            triggerOnShareFailure();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Guards calls that arrive before init() has created the manager.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPlatform() {
        return "facebook";
    }

}
