/*
 * Shares a link, chosen by a numeric platform code. The first share overload turns the code into a
 * source name and tags the URL with player and app parameters. For COPYLINK it copies the URL to
 * the clipboard. For any other code it builds a toast-on-success callback and calls the second
 * overload, which maps the code to a SharePlatform, hands a ShareInfo to ShareManager and reports
 * the share. onShareResult passes activity results on to ShareManager.
 */
package com.ixriza.sdk.user.share;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.base.utils.UrlBuilder;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.share.bean.ShareInfo;
import com.ixriza.sdk.user.share.callback.ShareCallBack;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.ToastUtil;

/**
 * SDK 分享功能
 * <ul>
 *     <li>{@code FACEBOOK}: facebook</li>
 *     <li>{@code TWITTER}: twitter</li>
 *     <li>{@code WHATSAPP}: whatsapp</li>
 *     <li>{@code COPYLINK}: 复制链接 </li>
 *     <li>{@code WECHATFRIENDS}: 微信好友</li>
 *     <li>{@code WECHATCIRCLES}: 微信朋友圈</li>
 * </ul>
 */
public class IxriZaShare {
    /**
     * Codes 1 to 6 are mapped twice: to source names by getShareSource and, all except COPYLINK,
     * to a SharePlatform by getSharePlatfrom.
     */
    public static final int FACEBOOK = 1, TWITTER = 2, WHATSAPP = 3, COPYLINK = 4, WECHATFRIENDS = 5, WECHATCIRCLES = 6;

    public static void share(int share,final Activity activity, String url, String message, String imageUrl, String playeName, String playerCodes){
        String platform = getShareSource(share);
        // An unmapped code has no source name, so nothing is shared or reported.
        if (StringUtil.isEmpty(platform)) return;
        // For TWITTER the URL gains the name, codes, source=twitter and appId parameters, in that
        // order; WECHATFRIENDS gives source=wxsession.
        String urlWithPlatform = new UrlBuilder(url).appendParam("name", playeName).appendParam("codes", playerCodes).
                appendParam("source", platform).appendParam("appId", IxriZaGame.APPID).toString();
        // Copy link never reaches ShareManager, so it has no callback and is not counted by
        // DataProvider.reportShare.
        if (share == COPYLINK){
            paste(activity, urlWithPlatform);
        }else {
            // Only success is shown to the user; failure and cancel stay silent.
            ShareCallBack callBack = new ShareCallBack() {
                @Override
                public void onShareSuccess() {
                    ToastUtil.showToastShort(activity, R.string.sdk_share_success_message);

                }

                @Override
                public void onShareFailed() {

                }

                @Override
                public void onShareCancel() {

                }
            };
            share(share,activity, urlWithPlatform, message, imageUrl, callBack);
        }
    }

    public static void share(int share,final Activity activity, String url, String message, String imageUrl,
                             ShareCallBack callBack){

        SharePlatform platform = getSharePlatfrom(share);

        // COPYLINK and unknown codes map to no platform, so this overload logs and returns without
        // reporting.
        if (platform == null){
            LogUtil.e("IxriZaShare:SharePlatform could not be null!");
            return;
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageUrl(imageUrl);
        shareInfo.setTitle(message);
        shareInfo.setUrl(url);
        ShareManager.share(activity, platform, shareInfo, callBack);

        // The share is reported as soon as the request is handed over, before any callback result,
        // and also when ShareManager returns early.
        DataProvider.reportShare();
    }

    /**
     * Facebook and Twitter share results reach their APIs only when the host activity passes its
     * onActivityResult arguments here.
     */
    public static void onShareResult(int requestCode, int responseCode, Intent data) {
        ShareManager.onActivityResult(requestCode, responseCode, data);
    }

    private static void paste(Activity activity, String url){
        TelephoneUtil.copiedToClipBoard(activity, url);
        ToastUtil.showToastShort(activity, R.string.sdk_post_copy_successfully_message);
    }

    private static String getShareSource(int share){
        String source = null;
        switch (share) {
            case IxriZaShare.FACEBOOK:
                source = "facebook";
                break;
            case IxriZaShare.TWITTER:
                source = "twitter";
                break;
            case IxriZaShare.WHATSAPP:
                source = "whatsapp";
                break;
            case IxriZaShare.COPYLINK:
                source = "copylink";
                break;
            case IxriZaShare.WECHATFRIENDS:
                source = "wxsession";
                break;
            case IxriZaShare.WECHATCIRCLES:
                source = "wxtimeline";
                break;
        }
        return source;
    }

    private static SharePlatform getSharePlatfrom(int share){
        SharePlatform platform = null;
        switch (share){
            case WHATSAPP:
                platform = SharePlatform.WHATSAPP;
                break;
            case FACEBOOK:
                platform = SharePlatform.FACEBOOK;
                break;
            case TWITTER:
                platform = SharePlatform.TWITTER;
                break;
            case WECHATFRIENDS:
                platform = SharePlatform.WECHATFRIENS;
                break;
            case WECHATCIRCLES:
                platform = SharePlatform.WECHATCIRCLES;
                break;
        }
        return platform;
    }
}
