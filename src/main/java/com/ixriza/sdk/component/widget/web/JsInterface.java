/*
 * Registers itself on an H5WebView under getInterfaceName and keeps the view and its activity.
 * unBind removes the registration and clears both.
 */
package com.ixriza.sdk.component.widget.web;

import android.annotation.SuppressLint;
import android.app.Activity;

public abstract class JsInterface implements IJsInterface
{
	protected H5WebView mWebView;
	protected Activity mActivity;
	protected boolean mHasBind = false;
	
	@Override
	@SuppressLint("AddJavascriptInterface")
	public void bind(H5WebView webView)
	{
		if(webView != null)
		{
			// Binding again first detaches from the previous view, so only one registration is
			// live.
			if(mHasBind)
			{
				unBind();
			}
			
			mHasBind = true;
			mWebView = webView;
			// The web view's context must be an Activity, or this cast throws ClassCastException.
			mActivity = (Activity)mWebView.getContext();
			mWebView.addJavascriptInterface(this, getInterfaceName());
		}
	}
	
	@Override
	public void unBind()
	{
		if(mWebView != null)
		{
			mWebView.removeJavascriptInterface(getInterfaceName());
		}
		
		mHasBind = false;
		
		mActivity = null;
		mWebView = null;
	}
}
