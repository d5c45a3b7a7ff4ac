/*
 * Shares a picture file to the Instagram app through an explicit ACTION_SEND intent, and the
 * channel is offered only when that package is installed. onPictureShare picks how the path
 * becomes a URI from the share mode and Android version, starts the app, and calls release()
 * whichever way the attempt ends.
 */
package com.ixriza.sdk.user.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.share.base.PictureShareInterface;
import com.ixriza.sdk.user.base.share.bean.ShareViewModel;
import com.ixriza.sdk.utils.PackageUtil;

import java.io.File;

public class InstagramInterface extends PictureShareInterface {

    private static class SingletonHolder {
        private static InstagramInterface instance = new InstagramInterface();
    }

    public static InstagramInterface getInstance() {
        return InstagramInterface.SingletonHolder.instance;
    }

    private static String INSTAGRAM_PACKAGE_NAME = "com.instagram.android";

    private InstagramInterface() {

    }

    @Override
    protected void init() {
        super.init();
        mViewModel = new ShareViewModel();
        mViewModel.setIconResId(R.drawable.ixriza_share_instagram);
        mViewModel.setNameResId(R.string.sdk_instagram_info);
    }

    @Override
    public boolean checkIsAvailable(Activity activity) {
        return PackageUtil.isPackageInstalled(activity, INSTAGRAM_PACKAGE_NAME);
    }

    @Override
    protected void onPictureShare(Activity activity , String path) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage(INSTAGRAM_PACKAGE_NAME);
            shareIntent.setType("image/*");

            Uri imgUri;
            // DEFAULT mode treats path as a URI string already; the other modes treat it as a file
            // path.
            if (getShareMode() == ShareMode.DEFAULT) {
                imgUri = Uri.parse(path);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = activity.getPackageName() + ".provider";
                imgUri = FileProvider.getUriForFile(activity, authority, new File(path));
            } else {
                imgUri = Uri.fromFile(new File(path));
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
            activity.startActivity(shareIntent);
            // Finish means only that Instagram was launched; no success or cancel result comes
            // back from it.
            triggerOnShareFinish();
        } catch (ActivityNotFoundException e) {
            onUnInstalled(activity);
        } catch (Exception e) {
            // Other errors are only logged, and no share callback fires for them.
            e.printStackTrace();
        }
        release();
    }

    @Override
    public String getPlatform() {
        return "instagram";
    }

}
