/*
 * Starts SocialWebViewActivity with the URL in the "Url" extra and an optional post id in the
 * "JsType" extra. The deprecated for-result variant needs an Activity so it can start with
 * SocialWebViewActivity.REQUEST_CODE. The other deprecated variant and the one-argument overload
 * both delegate to the three-argument openSocialWebViewActivity, and the one-argument overload
 * passes null as the post id.
 */
package com.ixriza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixriza.sdk.web.SocialWebViewActivity;

public class ActivityManager {

    @Deprecated
    public static void openOldSocialWebViewActivityForResult(Activity activity, String url, String postId) {
        Intent intent = new Intent(activity, SocialWebViewActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("JsType", postId);

        activity.startActivityForResult(intent, SocialWebViewActivity.REQUEST_CODE);
    }

    @Deprecated
    public static void openOldSocialWebViewActivity(Context context, String url, String postId) {
        openSocialWebViewActivity(context, url, postId);
    }

    public static void openSocialWebViewActivity(Context context, String url) {
        openSocialWebViewActivity(context, url, null);
    }

    public static void openSocialWebViewActivity(Context context, String url, String postId) {
        Intent intent = new Intent(context, SocialWebViewActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("JsType", postId);
        context.startActivity(intent);
    }
}
