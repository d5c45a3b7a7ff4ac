/*
 * Opens Twitter's tweet composer with the share URL, an optional picture and a title shortened to
 * fit. It then turns the composer's activity result into finish, success, cancel or failure
 * triggers. onPictureShare starts the composer under REQUEST_CODE and onActivityResult reacts only
 * to that code, so the host activity has to forward its results here.
 */
package com.ixriza.sdk.user.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.share.base.PictureShareInterface;
import com.ixriza.sdk.user.base.share.bean.ShareViewModel;
import com.ixriza.sdk.utils.StringUtil;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

public class TwitterInterface extends PictureShareInterface {

    private static class SingletonHolder {
        private static TwitterInterface instance = new TwitterInterface();
    }

    public static TwitterInterface getInstance() {
        return TwitterInterface.SingletonHolder.instance;
    }

    private static final int MAX_SHARE_LENGTH = 100; // 分享文本的最大字符数

    /**
     * The code matched in onActivityResult; results with any other code are ignored.
     */
    private static final int REQUEST_CODE = 1001;

    private TwitterInterface() {

    }

    @Override
    protected void init() {
        super.init();

        mViewModel = new ShareViewModel();
        mViewModel.setIconResId(R.drawable.ixriza_share_twitter);
        mViewModel.setNameResId(R.string.sdk_twitter_info);
    }

    @Override
    protected void onPictureShare(Activity activity , String path) {
        try {

            TweetComposer.Builder builder =
                    new TweetComposer.Builder(activity);

            // A malformed URL throws before the composer opens, and failure is reported.
            builder.url(new URL(mShareInfo.getUrl()));
            // An empty path shares the link and text without an image.
            if (!StringUtil.isEmpty(path)) {
                builder.image(Uri.parse(path));
            }

            String shareContent;
            // One character is reserved for the trailing space. Example: a 150-character title
            // gives 151 > 100, so it keeps 150 − (151 − 100 + 4) = 95 characters and adds "... ",
            // 99 in total; every overlong title is cut to 95.
            int shareTextLength = mShareInfo.getTitle().length() + 1;
            if (shareTextLength > MAX_SHARE_LENGTH) {
                int cutTextLength = mShareInfo.getTitle().length() - (shareTextLength - MAX_SHARE_LENGTH + 4);
                String cutText = mShareInfo.getTitle().substring(0, cutTextLength);
                shareContent = cutText + "... ";
            } else {
                shareContent = mShareInfo.getTitle() + " ";
            }
            builder.text(shareContent);
            Intent intent = builder.createIntent();
            // The outcome arrives later in onActivityResult; nothing is reported here when the
            // launch succeeds.
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            triggerOnShareFailure();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // OK and canceled both report finish first; any other result code reports only
                    // failure.
                    triggerOnShareFinish();
                    triggerOnShareSuccess();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    triggerOnShareFinish();
                    triggerOnShareCancel();
                } else {
                    triggerOnShareFailure();
                }
                break;
        }
    }

    @Override
    public String getPlatform() {
        return "twitter";
    }

}
