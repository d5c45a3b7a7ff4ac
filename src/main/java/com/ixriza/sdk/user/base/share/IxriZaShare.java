/*
 * Public entry point for sharing. It maps the integer share types to platform strings, builds a
 * ShareInfo and hands it to the ShareManager singleton, which must first receive platform
 * implementations through setShareInterfaces. The referee overloads add tracking parameters to the
 * link. For COPYLINK they copy the link to the clipboard; for the other types they share it with a
 * callback that only shows a toast on success. onShareResult forwards activity results so that
 * platform implementations can finish their flows.
 */
package com.ixriza.sdk.user.base.share;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.base.utils.UrlBuilder;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.share.bean.ShareInfo;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

public class IxriZaShare {

    /**
     * 分享类型
     */
    public static final int FACEBOOK = 1;                           // facebook
    public static final int TWITTER = 2;                            // twitter
    public static final int WHATSAPP = 3;                           // whatsapp
    public static final int COPYLINK = 4;                           // 复制邀请码链接
    public static final int WECHATFRIENDS = 5;                      // 微信好友
    public static final int WECHATCIRCLES = 6;                      // 微信朋友圈
    public static final int INSTAGRAM = 7;                          // instagram

    /**
     * Replaces the whole registered set, but the manager ignores a null or empty call and keeps
     * the previous registrations.
     */
    public static void setShareInterfaces(ShareInterface... shareInterfaces) {
        ShareManager.getInstance().setShareInterfaces(shareInterfaces);
    }

    /**
     * OnActivityResult处理，在父Activity里面添加
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onShareResult(int requestCode, int resultCode, Intent data){
        // Every registered interface receives every result unchanged.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void share(int shareType, Activity activity, String url, String title,
                             String img, String refereeName, String prid) {
        // Same as the full referee overload, but with no content text.
        share(shareType, activity, url, title, null, img, refereeName, prid);
    }

    public static void share(int shareType, Activity activity, String url, String title, String content,
            String img, String refereeName, String prid) {
        // Unknown types yield null here and end the call silently; for example, shareType 8 gives
        // no source and nothing happens. COPYLINK gives "copylink" even though it has no platform.
        String source = getShareSource(shareType);
        if (StringUtil.isEmpty(source)) {
            return;
        }

        // Appends the name, codes, source and appId values in that order; for example, a FACEBOOK
        // share gets source set to "facebook".
        UrlBuilder urlBuilder = new UrlBuilder(url);
        String shareUrl = urlBuilder.appendParam("name", refereeName)
                .appendParam("codes", prid)
                .appendParam("source", source)
                .appendParam("appId", IxriZaGame.APPID).toString();
        // COPYLINK never reaches a platform interface: the built link is copied and a copy
        // confirmation toast is shown.
        if (shareType == COPYLINK) {
            ShareManager.getInstance().paste(activity, shareUrl);
        } else {
            // Only success gives user feedback here; cancel and failure do nothing.
            share(shareType, activity, shareUrl, title, content, img, new ShareCallback() {
                @Override
                public void onShareSuccess() {
                    ToastUtil.showToastShort(activity, R.string.sdk_share_success_message);
                }

                @Override
                public void onShareCancel() {

                }

                @Override
                public void onShareFailed() {

                }
            });
        }
    }

    public static void share(int shareType, Activity activity, String url, String title,
            String img, ShareCallback callback) {
        // Content text is null in this overload.
        share(shareType, activity, url, title, null, img, callback);
    }

    public static void share(int shareType, Activity activity, String url, String title, String content,
            String img, ShareCallback callback) {
        // Null for COPYLINK and for any unmapped type, because getSharePlatform has no default
        // case; in that case nothing is shared or reported.
        String platform = getSharePlatform(shareType);
        if (platform == null) {
            LogUtil.e("IxriZaShare:SharePlatform could not be null!");
            return;
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageUrl(img);
        shareInfo.setTitle(title);
        shareInfo.setContent(content);
        shareInfo.setUrl(url);
        // The manager ignores the request when no interfaces are registered or when none matches
        // this platform string.
        ShareManager.getInstance().share(activity, platform, shareInfo, callback);
        // Runs as soon as the request is handed off, before the platform reports any result.
        DataProvider.reportShare();
    }

    /**
     * Tracking value for the link's source parameter: the platform string, except for COPYLINK,
     * which has no platform.
     */
    private static String getShareSource(int shareType) {
        String source = null;
        switch (shareType) {
            case COPYLINK:
                source = "copylink";
                break;
            default:
                source = getSharePlatform(shareType);
                break;
        }
        return source;
    }

    /**
     * Returns null for COPYLINK (4) and for any value outside 1 to 7, such as 0 or 8.
     */
    public static String getSharePlatform(int shareType) {
        String platform = null;
        switch (shareType) {
            case FACEBOOK:
                platform = ShareConstants.SHARE_PLATFORM_FACEBOOK;
                break;
            case TWITTER:
                platform = ShareConstants.SHARE_PLATFORM_TWITTER;
                break;
            case WHATSAPP:
                platform = ShareConstants.SHARE_PLATFORM_WHATSAPP;
                break;
            case WECHATFRIENDS:
                platform = ShareConstants.SHARE_PLATFORM_WX_SESSION;
                break;
            case WECHATCIRCLES:
                platform = ShareConstants.SHARE_PLATFORM_WX_TIMELINE;
                break;
            case INSTAGRAM:
                platform = ShareConstants.SHARE_PLATFORM_INSTAGRAM;
                break;
        }
        return platform;
    }

}
