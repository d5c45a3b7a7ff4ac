package com.ixriza.sdk.web;

import android.app.Activity;
import android.content.Intent;

/**
 * Bridge between a page shown in SocialWebViewActivity and the native side.
 */
public interface IJsInterface {

    void bind(Activity activity, SocialWebView webView);

    void unbind();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    String getJsInterfaceName();
}
