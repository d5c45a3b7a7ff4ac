/*
 * Base for objects exposed to JavaScript in one H5WebView at a time, under the name from
 * getInterfaceName. bind registers the object, and unBind removes it and clears the stored view
 * and activity.
 */
package com.ixriza.sdk.common.component.widget.web;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.ixriza.sdk.game.base.component.widget.web.H5WebView;

public abstract class JsInterface implements IJsInterface {
    protected H5WebView mWebView;
    protected Activity mActivity;
    protected boolean mHasBind = false;

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void bind(H5WebView webView) {
        if (webView != null) {
            // When the object is rebound, it leaves the old view first, so it is never registered
            // in two views at once.
            if (mHasBind) {
                unBind();
            }
            mHasBind = true;
            this.mWebView = webView;
            // The web view must be created with an Activity context, or this cast throws
            // ClassCastException.
            mActivity = (Activity) (webView.getContext());
            mWebView.addJavascriptInterface(this, getInterfaceName());
        }
    }

    @Override
    public void unBind() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(getInterfaceName());
        }
        mHasBind = false;
        mActivity = null;
        mWebView = null;
    }
}
