/*
 * Builds a Twitter TweetComposer intent after the PictureShareApi download finishes. The intent
 * carries the content link, the downloaded image if there is one, and the title cut to
 * MAX_SHARE_LENGTH characters. The composer is started for a result, and the host activity must
 * pass that result to onActivityResult so success, cancel or failure gets reported.
 */
package com.ixriza.sdk.user.share.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixriza.sdk.utils.StringUtil;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

public class TwitterApi extends PictureShareApi {

    /**
     * onActivityResult handles only results with this request code and ignores all others.
     */
    private static final int REQUEST_CODE = 1001;


    /**
     * 分享文字最多100个字符
     */
    private static final int MAX_SHARE_LENGTH = 100;


    private TwitterApi() {
    }

    private static class SingletonHolder {
        private static TwitterApi instance = new TwitterApi();
    }

    public static TwitterApi getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    void onPictureShare(Activity activity, String filePath) {
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(activity);
            builder.url(new URL(mShareContent.getLink()));
            if (!StringUtil.isEmpty(filePath)) {
                builder.image(Uri.parse(filePath));
            }

            // 只允许100个字以内的文字输入，超出部分用...代替
            int titleLength = mShareContent.getTitle().length();
            String titleInfo = mShareContent.getTitle();
            if (titleLength + 1 > MAX_SHARE_LENGTH) {// 算上末尾的一个空格

                // For a 120-character title this keeps 120 - (121 - 96) = 95 characters and adds
                // "... ", giving 99 in total. A 99-character title is not cut and becomes 100
                // characters with its trailing space.
                int newTitleLength = titleInfo.length() - ((titleLength + 1) - (MAX_SHARE_LENGTH - 3 - 1));// 减去3个点和1个空格的长度

                titleInfo = titleInfo.substring(0, newTitleLength) + "... ";
            } else {
                titleInfo = titleInfo + " ";// 末尾补一个空格
            }

            builder.text(titleInfo);
            Intent intent = builder.createIntent();

            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            onShareFinished();
            if (mShareContent.getCallBack() != null) {
                mShareContent.getCallBack().onShareFailed();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_CODE) {
            if (mShareContent != null && mShareContent.getCallBack() != null) {

                if (resultCode == Activity.RESULT_OK) {
                    onShareFinished();
                    mShareContent.getCallBack().onShareSuccess();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    onShareFinished();
                    mShareContent.getCallBack().onShareCancel();
                } else {
                    // Any other result code reports failure without calling onShareFinished, so
                    // the dialog, subscription and mode are not reset.
                    mShareContent.getCallBack().onShareFailed();
                }
            }
        }
    }
}
