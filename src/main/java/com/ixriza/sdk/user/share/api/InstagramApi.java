/*
 * Shares an image to Instagram. doShare first checks that the app is installed, then hands off to
 * PictureShareApi. That class downloads the picture and calls onPictureShare with the local file
 * path, which sends it in an ACTION_SEND intent aimed at the Instagram package.
 */
package com.ixriza.sdk.user.share.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ixriza.sdk.user.R;
import com.ixriza.sdk.utils.PackageUtil;

import java.io.File;
import java.net.MalformedURLException;

public class InstagramApi extends PictureShareApi {

    private static String INSTAGRAM_PACKAGE_NAME = "com.instagram.android";


    private InstagramApi() {

    }

    private static class SingletonHolder {
        private static InstagramApi instance = new InstagramApi();
    }

    public static InstagramApi getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected void doShare(Activity activity) throws MalformedURLException {
        if (!PackageUtil.isPackageInstalled(activity, INSTAGRAM_PACKAGE_NAME)) {
            showUnInstallMessage(activity, R.string.sdk_instagram_info);
        } else {
            super.doShare(activity);
        }
    }

    @Override
    void onPictureShare(Activity activity, String filePath) {
        try {
            Intent Intent = new Intent();
            Intent.setAction(Intent.ACTION_SEND);
            Intent.setPackage(INSTAGRAM_PACKAGE_NAME);
            Intent.setType("image/*");
            Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                        activity, activity.getPackageName() + ".provider", new File(filePath));
            } else {
                uri = Uri.fromFile(new File(filePath));
            }

            Intent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent);

            // The finish notice fires as soon as the intent starts; no success or cancel result
            // comes back from Instagram.
            onShareFinished();
        } catch (ActivityNotFoundException e) {
            showUnInstallMessage(activity, R.string.sdk_instagram_info);
        } catch (Exception e) {
            // Other errors are only printed, and the caller's callback is not told.
            e.printStackTrace();
        }
    }
}
