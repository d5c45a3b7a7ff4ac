package com.ixriza.sdk.web;

import android.content.Context;
import android.util.AttributeSet;

import com.ixriza.sdk.game.base.component.widget.web.H5WebView;

/**
 * The web view of the social and support pages: JavaScript and DOM storage on, runJs from H5WebView.
 */
public class SocialWebView extends H5WebView {

    public SocialWebView(Context context) {
        super(context);
    }

    public SocialWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
