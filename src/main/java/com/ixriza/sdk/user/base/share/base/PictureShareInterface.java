/*
 * Base for platforms that share an image: once the share-photo permission is granted, it loads a
 * picture and passes the saved file path to the subclass's onPictureShare. Image sources are tried
 * in a fixed fallback chain: the ShareInfo image URL, then the share URL configured in
 * SocialProvider, then a bundled drawable. mMode records the current step so that onError can move
 * to the next one. A cancellable progress dialog covers loading, and cancelling it disposes the
 * load and reports cancel.
 */
package com.ixriza.sdk.user.base.share.base;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.component.widget.dialog.SimpleProgressDialog;
import com.ixriza.sdk.base.permission.PermissionManager;
import com.ixriza.sdk.base.provider.SocialProvider;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.util.PictureUtil;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * 有图片的分享基类
 */
public abstract class PictureShareInterface extends BaseShareInterface {
    private static String SHARE_PICTURE_NAME = "sharePic";
    private static String SAVE_DIR = Global.BASE_DIR + "share";

    public enum ShareMode{
        CONTENT,
        SETTINGS,
        DEFAULT
    }


    private SimpleProgressDialog mDialog;
    private Disposable mSubscription;
    /**
     * Current fallback step, one of CONTENT, SETTINGS or DEFAULT; it is null before a granted
     * share and after release.
     */
    private ShareMode mMode;

    protected ShareMode getShareMode(){
        return mMode;
    }

    @Override
    public void onShare(final Activity activity) {
        // A denial reports failure, which also releases.
        PermissionManager.requestSharePhotoPermission(Global.getAppContext(), new PermissionListener() {
            @Override
            public void onGranted() {
                // Set to CONTENT even when the image URL is empty; in that case shareSetting moves
                // on immediately.
                mMode = ShareMode.CONTENT;
                String imageUrl = mShareInfo.getImageUrl();
                if(StringUtil.isEmpty(imageUrl)){
                    shareSetting(activity);
                } else {
                    sharePicture(activity, imageUrl);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                triggerOnShareFailure();
            }
        });

    }

    /**
     * 显示进度框，取消时中止图片加载
     */
    private void showDialog(Activity activity) {
        // Fallback loads reuse the dialog already showing instead of stacking another.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new SimpleProgressDialog(activity);
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Disposing stops any later onNext or onError, so a cancelled share cannot still
                // reach onPictureShare.
                if (mSubscription != null && !mSubscription.isDisposed()) {
                    mSubscription.dispose();
                }
                triggerOnShareCancel();
            }
        });
        mDialog.show();
    }

    private void dismissDialog() {
        if (mDialog == null) {
            return;
        }
        mDialog.dismiss();
    }

    protected abstract void onPictureShare(Activity activity, String path);

    private void sharePicture(Activity activity, String image) {
        // Downloads the image into SAVE_DIR under the name sharePic; storing the new subscription
        // lets cancel dispose the latest load.
        Observable<String> observable = PictureUtil.getDownloadObservable(activity, image, SAVE_DIR, SHARE_PICTURE_NAME);
        mSubscription = observable.subscribeWith(new PictureSubscriber(activity));
    }

    private void sharePicture(Activity activity, int drawableResId) {
        Observable<String> observable = PictureUtil.getLocalPicResObservable(activity, drawableResId);
        mSubscription = observable.subscribeWith(new PictureSubscriber(activity));
    }

    private void shareSetting(Activity activity){
        mMode = ShareMode.SETTINGS;
        // An empty configured URL skips straight to the bundled default image.
        String shareUrl= SocialProvider.getShareUrl();
        if(StringUtil.isEmpty(shareUrl)){
            shareDefault(activity);
        }else{
            sharePicture(activity, shareUrl);
        }
    }

    private void shareDefault(Activity activity) {
        mMode = ShareMode.DEFAULT;
        sharePicture(activity, R.drawable.ixriza_share_default);
    }

    @Override
    public void release() {
        // Clears the shared state as well, so a late onError sees a null mode and only dismisses
        // the dialog.
        super.release();
        dismissDialog();
        mDialog = null;
        mSubscription = null;
        mMode = null;
    }

    private class PictureSubscriber extends DisposableObserver<String> {
        private Activity sActivity;

        private PictureSubscriber(Activity activity) {
            sActivity = activity;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The dialog appears when the subscription starts, using the activity captured for
            // this load.
            showDialog(sActivity);
        }

        @Override
        public void onComplete() {
            // Completion only hides the dialog; reporting the outcome is left to the subclass.
            dismissDialog();
        }

        @Override
        public void onError(Throwable e) {
            // Trace: a failing ShareInfo URL (CONTENT) retries with the settings URL; if that
            // fails (SETTINGS), the drawable is loaded; if the drawable fails (DEFAULT), a toast
            // is shown and the dialog dismissed.
            if(mMode == null){
                dismissDialog();
            }else if(mMode == ShareMode.CONTENT){
                shareSetting(sActivity);
            } else if(mMode == ShareMode.SETTINGS){
                shareDefault(sActivity);
            } else {
                // 默认分享图片也加载失败，提示分享失败
                ToastUtil.showToastShort(sActivity, R.string.sdk_share_failure_message);
                dismissDialog();
            }
        }

        @Override
        public void onNext(String path) {
            // Each emitted path is the saved picture, handed to the platform for sharing.
            onPictureShare(sActivity, path);
        }
    }
}
