/*
 * Base bridge that a page reaches under the name from getJsInterfaceName. It is bound to one web
 * view at a time: binding again first unbinds the old view, and unbind drops both references.
 * Subclasses supply the name and the exposed methods.
 */
package com.ixriza.sdk.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

public abstract class JsInterface implements IJsInterface {
    protected Activity mActivity;
    protected SocialWebView mWebView;
    protected boolean mHasBind = false;

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void bind(Activity activity, SocialWebView webView) {
        if (webView == null) {
            return;
        }

        if (mHasBind) {
            unbind();
        }

        mHasBind = true;
        mActivity = activity;
        mWebView = webView;
        mWebView.addJavascriptInterface(this, getJsInterfaceName());
    }

    @Override
    public void unbind() {
        if (mWebView != null) {
            // The name is read again at removal, so getJsInterfaceName must return the same value
            // it returned at bind.
            mWebView.removeJavascriptInterface(getJsInterfaceName());
        }
        mHasBind = false;
        mActivity = null;
        mWebView = null;
    }

    public boolean hasBind() {
        return mHasBind;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
