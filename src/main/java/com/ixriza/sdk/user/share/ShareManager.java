/*
 * Sends share requests to per-platform share APIs. share turns a ShareInfo into a ShareContent and
 * sends it through the IShareApi that ShareApiFactory returns for the platform.
 * selectSharePlatform lists the platforms from PlatformInstanceStore in a picker and passes the
 * chosen one to a listener. onActivityResult routes activity results to the Facebook and Twitter
 * APIs.
 */
package com.ixriza.sdk.user.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixriza.sdk.base.view.widget.picker.PickerDialog;
import com.ixriza.sdk.user.share.api.FacebookShareApi;
import com.ixriza.sdk.user.share.api.IShareApi;
import com.ixriza.sdk.user.share.api.ShareApiFactory;
import com.ixriza.sdk.user.share.api.TwitterApi;
import com.ixriza.sdk.user.share.bean.ShareContent;
import com.ixriza.sdk.user.share.bean.ShareInfo;
import com.ixriza.sdk.user.share.bean.SharePlatformInfo;
import com.ixriza.sdk.user.share.callback.OnSharePlatformListener;
import com.ixriza.sdk.user.share.callback.ShareCallBack;
import com.ixriza.sdk.user.share.dialog.SharePickerAdapter;
import com.ixriza.sdk.user.share.store.PlatformInstanceStore;
import com.ixriza.sdk.utils.StringUtil;

import java.util.List;

public class ShareManager {

    private static IShareApi getAPI(SharePlatformInfo sharePlatformInfo) {
        return PlatformInstanceStore.getInstance().getAPI(sharePlatformInfo);
    }

    private static IShareApi getAPI(SharePlatform sharePlatform) {
        return ShareApiFactory.get(sharePlatform);
    }

    private static List<SharePlatformInfo> getSupportPlatformList() {
        return PlatformInstanceStore.getInstance().getPlatforms();
    }

    /**
     * 选择平台
     *
     * @param activity Activity
     */
    public static void selectSharePlatform(Activity activity, final OnSharePlatformListener listener) {
        // The picker shows the store's platform list; a tap calls the listener with that item's
        // platform, and a null listener makes taps do nothing.
        final List<SharePlatformInfo> sharePlatformInfos = getSupportPlatformList();
        SharePickerAdapter sharePickerAdapter = new SharePickerAdapter(activity, sharePlatformInfos);
        PickerDialog<SharePlatformInfo> pickerDialog = new PickerDialog<>(activity);
        pickerDialog.setAdapter(sharePickerAdapter);
        pickerDialog.setOnItemClickListener(new PickerDialog.onItemClickListener<SharePlatformInfo>() {
            @Override
            public void onItemClick(PickerDialog dialog, View view, int position, SharePlatformInfo item) {
                if (listener != null) {
                    listener.onCall(item.getPlatform());
                }
            }
        });
        pickerDialog.show();
    }

    /**
     * 分享
     *
     * @param sharePlatform 平台
     * @param shareInfo     分享内容
     * @param callBack      回调
     */
    public static void share(Activity activity, SharePlatform sharePlatform, ShareInfo shareInfo, ShareCallBack callBack) {
        // A null activity, platform or ShareInfo, or a platform with no API, returns without
        // calling the callback.
        if (activity == null || sharePlatform == null || shareInfo == null) {
            return;
        }
        IShareApi shareApi = getAPI(sharePlatform);
        if (shareApi != null) {
            // The callback travels inside the content, so the platform API is the one that reports
            // success, failure or cancel.
            ShareContent.Builder builder = new ShareContent.Builder()
                    .setTitle(shareInfo.getTitle())
                    .setLink(shareInfo.getUrl())
                    .setContent(shareInfo.getContentDescription())
                    .setCallBack(callBack);
            // The image URL is set only when it is non-empty; otherwise the builder is left
            // without one.
            if (!StringUtil.isEmpty(shareInfo.getImageUrl())) {
                builder.setImageUrl(shareInfo.getImageUrl());
            }
            shareApi.share(activity, builder.build());
        }
    }

    /**
     * 将分享结果转交给 Facebook 和 Twitter 处理
     */
    public static void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Both APIs receive every result, and no request-code filtering happens here.
        FacebookShareApi.getInstance().onActivityResult(requestCode, responseCode, data);
        TwitterApi.getInstance().onActivityResult(requestCode, responseCode, data);
    }
}
