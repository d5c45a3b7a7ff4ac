/*
 * Hosts the Instagram OAuth web page in a WebView and turns its outcome into a callback. The
 * activity reads the start URL from its intent, builds the WebView inside the auth container, and
 * takes its listener from the InsCallBackManager singleton. The WebViewClient checks each
 * redirect. One that begins with InstagramManager.CALLBACK_URL ends the flow with the code or an
 * error, and a page load error ends it with the error text. Page start and finish show and hide a
 * loading spinner and copy the page title into the header.
 */
package com.ixriza.sdk.user.instagram;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.activity.BaseUserActivity;
import com.ixriza.sdk.utils.TelephoneUtil;

public class InstagramActivity extends BaseUserActivity {
    private WebView mWebView;
    private LinearLayout mContent;
    private InsCallBackManager.OAuthDialogListener mListener;
    private ProgressDialog mSpinner;
    private TextView title_tv;
    /**
     * The start URL passed through InstagramManager.EXTRA_URL; it is null if the intent lacks that
     * extra.
     */
    private String mUrl;

    private void initIntent() {
        mUrl = getIntent().getStringExtra(InstagramManager.EXTRA_URL);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // initIntent must run before initViews, because initViews loads mUrl straight away.
        initIntent();
        initViews();
        initListeners();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_user_login_instagram;
    }

    private void initViews() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage(getString(R.string.sdk_loading_tooltip));
        mContent = (LinearLayout) findViewById(R.id.auth_container);
        mWebView = new WebView(this);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new OAuthWebViewClient());
        // JavaScript is turned on for the login page, and the OAuthWebViewClient set above sees
        // each redirect before it loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mUrl);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mContent.addView(mWebView);
    }

    private void initListeners() {
        // The listener is read only once, here, so a listener set on InsCallBackManager after this
        // point never reaches this activity.
        mListener = InsCallBackManager.getInstance().getListener();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removing all cookies drops any stored web session, so the login page cannot reuse an
        // earlier account's session.
        cookieManager.removeAllCookie();
    }

    private class OAuthWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("shouldOverrideUrlLoading(InstagramActivity.java:81)-->>Redirecting URL " + url);

            // 回调地址中的 code 参数交给监听者
            if (url.startsWith(InstagramManager.CALLBACK_URL)) {
                // Only the "code" query parameter is passed on. For example, "<callback>?code=abc"
                // gives "abc". A redirect without a code is reported as an error.
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                if (code != null && code.length() > 0) {
                    mListener.onComplete(code);
                } else {
                    String error = uri.getQueryParameter("error");
                    mListener.onError(error != null ? error : "no authorization code");
                }
                // The input method is closed and the activity is finished whether a code was found
                // or not. Returning true stops the WebView from loading the callback address
                // itself.
                TelephoneUtil.closeInput(mContent);
                InstagramActivity.this.finish();
                return true;
            }
            // Any other URL returns false, so the WebView loads it normally.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.d("onReceivedError(InstagramActivity.java:97)-->>Page error: " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error also ends the flow: the listener gets the description, and the activity
            // closes without a code.
            mListener.onError(description);
            InstagramActivity.this.finish();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.d("onPageStarted(InstagramActivity.java:107)-->>Loading URL: " + url);
            super.onPageStarted(view, url, favicon);
            // The isFinishing check keeps the dialog from showing on an activity that is already
            // closing, for example after a callback redirect has called finish.
            if (!InstagramActivity.this.isFinishing()) {
                mSpinner.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = mWebView.getTitle();
            // A null or empty page title leaves the previous header text in place.
            if (title != null && title.length() > 0) {
                title_tv.setText(title);
            }
            LogUtil.d("onPageFinished(InstagramActivity.java:122)-->>onPageFinished URL: " + url);
            mSpinner.dismiss();
        }

    }
}
