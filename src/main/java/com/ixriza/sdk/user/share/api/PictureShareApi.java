/*
 * Downloads an image with fallbacks and hands the saved file to the subclass's onPictureShare.
 * Once the share-photo permission is granted, it tries the content's image URL, then the URL from
 * SocialProvider, then a bundled drawable. mMode records the current stage, so a failed download
 * moves on to the next one. A progress dialog covers each download, and cancelling it disposes the
 * subscription. onShareFinished clears the dialog, subscription and mode.
 */
package com.ixriza.sdk.user.share.api;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.IxriZaPermission;
import com.ixriza.sdk.base.provider.SocialProvider;
import com.ixriza.sdk.base.component.widget.dialog.SimpleProgressDialog;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.utils.UserPictureUtil;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.net.MalformedURLException;
import java.util.List;

public abstract class PictureShareApi extends BaseShareApi {

    protected enum ShareMode {
        CONTENT, SETTINGS, DEFAULT
    }

    private static String SHARE_PICTURE_NAME = "sharePic";

    protected static String SAVE_DIR = Global.BASE_DIR + "share";


    private SimpleProgressDialog mDialog;
    private Disposable mSubscription;
    /**
     * The source being downloaded now; it is null after onShareFinished, so a later error only
     * dismisses the dialog.
     */
    private ShareMode mMode;

    @Override
    protected void doShare(final Activity activity) throws MalformedURLException {
        // If permission is denied, failure is reported.
        IxriZaPermission.requestSharePhotoPermission(Global.getAppContext(), new PermissionListener() {
            @Override
            public void onGranted() {
                // Set before the branch; an empty image URL goes straight to shareSetting, which
                // overwrites the mode with SETTINGS.
                mMode = ShareMode.CONTENT;
                String url = mShareContent.getImageUrl();
                if (StringUtil.isEmpty(url)) {
                    shareSetting(activity);
                } else {
                    sharePicture(activity, url);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                if (mShareContent.getCallBack() != null) {
                    mShareContent.getCallBack().onShareFailed();
                }
            }
        });
    }

    protected void showDialog(Activity activity) {
        // A fallback download starts again while the old dialog may still be showing; reusing that
        // dialog avoids stacking a second one.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new SimpleProgressDialog(activity);
            mDialog.setCancelable(true);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mSubscription != null && !mSubscription.isDisposed()) {
                        mSubscription.dispose();
                    }
                }
            });
            mDialog.show();
        }
    }

    protected void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    abstract void onPictureShare(Activity activity, String filePath);

    /**
     * url is either a String address or, for the default stage, a drawable resource id. The file
     * is saved under SAVE_DIR as sharePic, and the new subscription replaces the previous one.
     */
    protected void sharePicture(Activity activity, Object url) {
        mSubscription = UserPictureUtil
                .getDownloadObservable(activity, url, SAVE_DIR, SHARE_PICTURE_NAME)
                .subscribeWith(new PictureSubscriber(activity));
    }

    protected void shareSetting(Activity activity) {
        mMode = ShareMode.SETTINGS;
        String url = SocialProvider.getShareUrl();
        if (StringUtil.isEmpty(url)) {
            shareDefault(activity);
        } else {
            sharePicture(activity, url);
        }
    }

    protected void shareDefault(Activity activity) {
        mMode = ShareMode.DEFAULT;
        sharePicture(activity, R.drawable.ixriza_share_default);
    }

    @Override
    protected void onShareFinished() {
        super.onShareFinished();
        dismissDialog();
        mDialog = null;
        mSubscription = null;
        mMode = null;
    }

    private class PictureSubscriber extends DisposableObserver<String> {

        private Activity sActivity;

        public PictureSubscriber(Activity activity) {
            sActivity = activity;
        }

        @Override
        public void onStart() {
            super.onStart();
            showDialog(sActivity);
        }

        @Override
        public void onComplete() {
            dismissDialog();
        }

        @Override
        public void onError(Throwable e) {
            // If the content URL fails in CONTENT, shareSetting runs; if the settings URL also
            // fails, shareDefault runs; if the bundled drawable fails in DEFAULT, the failure
            // toast is shown.
            if (mMode == null) {
                dismissDialog();
            } else if (mMode == ShareMode.CONTENT) {
                shareSetting(sActivity);
            } else if (mMode == ShareMode.SETTINGS) {
                shareDefault(sActivity);
            } else {
                ToastUtil.showToastShort(sActivity, com.ixriza.sdk.base.R.string.sdk_share_failure_message);
                dismissDialog();
            }
        }

        @Override
        public void onNext(String filePath) {
            // Each emitted path goes to the subclass; the dialog closes in onComplete or through
            // onShareFinished.
            onPictureShare(sActivity, filePath);
        }
    }
}
