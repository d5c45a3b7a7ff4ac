/*
 * Maps a SharePlatform value to a SharePlatformInfo that holds the string and drawable resource
 * ids used to label and draw that platform. A null platform, or a value the switch has no case
 * for, yields null, and PlatformStoreFactory uses that null to leave the platform out of the
 * store.
 */
package com.ixriza.sdk.user.share.bean;

import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.share.SharePlatform;

public class SharePlatfromInfoFactory {
    public static SharePlatformInfo create(SharePlatform platform) {
        SharePlatformInfo info = null;
        if (platform == null) {
            return info;
        }
        // -1 means no case matched; generated R ids are non-negative, so the check below can tell
        // a matched platform from an unmatched one.
        int nameResId = -1;
        int iconResId = -1;
        switch (platform){
            case FACEBOOK:
                nameResId = R.string.sdk_facebook_info;
                iconResId = R.drawable.ixriza_share_facebook;
                break;
            case INSTAGRAM:
                nameResId = R.string.sdk_instagram_info;
                iconResId = R.drawable.ixriza_share_instagram;
                break;
            case TWITTER:
                nameResId = R.string.sdk_twitter_info;
                iconResId = R.drawable.ixriza_share_twitter;
                break;
            case WECHATCIRCLES:
                nameResId = R.string.sdk_wechat_circles_info;
                iconResId = R.drawable.ixriza_share_wechat_circles;
                break;
            case WECHATFRIENS:
                nameResId = R.string.sdk_wechat_friends_info;
                iconResId = R.drawable.ixriza_share_wechat_friens;
                break;
            case WHATSAPP:
                nameResId = R.string.sdk_whatsapp_info;
                iconResId = R.drawable.ixriza_share_whatsapp;
                break;
        }
        // Every case sets both ids together, so either test alone would catch an enum value with
        // no case; that value gives null, not an info.
        if (nameResId < 0 || iconResId < 0) {
            return info;
        }
        return SharePlatformInfo.createPlatform(platform, nameResId, iconResId);
    }
}
