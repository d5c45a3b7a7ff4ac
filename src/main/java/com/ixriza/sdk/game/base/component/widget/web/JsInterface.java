/*
 * Base for script bridges: bind registers the object on an H5WebView under getInterfaceName and
 * keeps the view and its Activity, and unBind removes the registration and drops both references.
 */
package com.ixriza.sdk.game.base.component.widget.web;

import android.annotation.SuppressLint;
import android.app.Activity;

public abstract class JsInterface implements IJsInterface {
    protected H5WebView mWebView;
    protected Activity mActivity;
    protected boolean mHasBind = false;

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void bind(H5WebView webView) {
        if(webView == null) {
            return;
        }

        // Binding again first unbinds from the previous view, so bind keeps this instance
        // registered on one view at a time.
        if(mHasBind) {
            unBind();
        }

        mHasBind = true;
        mWebView = webView;
        // Throws ClassCastException if the view was created with a context that is not an
        // Activity.
        mActivity = (Activity) mWebView.getContext();
        mWebView.addJavascriptInterface(this, getInterfaceName());
    }

    @Override
    public void unBind() {
        if(mWebView != null) {
            mWebView.removeJavascriptInterface(getInterfaceName());
        }
        mHasBind = false;
        mActivity = null;
        mWebView = null;
    }
}
