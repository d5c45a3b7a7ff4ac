/*
 * Shows the intent's Url in an H5WebView behind a simulated progress bar. While the page loads, a
 * Handler loop raises progress by 10 every 100 ms, stopping at 90. Once the page finishes, a
 * faster loop climbs to 100. It then either hides the whole loading overlay or shows a lazily
 * inflated error layout, depending on whether an error callback or an error-like page title was
 * seen. An optional JS bridge, chosen by the intent's JsType, stays bound until onDestroy. A child
 * result of GAME_ACTION_RESULT_CODE is passed up to the caller and closes this screen.
 */
package com.ixriza.sdk.gamco.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.common.androidbug.AndroidBug5497;
import com.ixriza.sdk.game.base.component.widget.web.H5WebView;
import com.ixriza.sdk.web.IJsInterface;
import com.ixriza.sdk.web.SocialWebView;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.support.form.FormUrl;
import com.ixriza.sdk.support.game.js.GameJsInterfaceFactory;
import com.ixriza.sdk.utils.StringUtil;

public class WebViewActivity extends BaseSdkActivity
{

    public static int REQUEST_CODE = 0x0B;
    public static int GAME_ACTION_RESULT_CODE = 0x16;

    /**
     * Progress pacing: the loading loop adds DEFAULT_LOADING_STEP every DEFAULT_LOADING_DELAY ms
     * up to DEFAULT_LOADING_MAX_SHOW_PROGRESS. The finish loop adds the same step every
     * DEFAULT_LOAD_FINISH_DELAY ms until it reaches DEFAULT_LOADING_MAX_PROGRESS.
     */
    private static int DEFAULT_LOADING_MIN_PROGRESS = 0;
    private static int DEFAULT_LOADING_MAX_PROGRESS = 100;
    private static int DEFAULT_LOADING_MAX_SHOW_PROGRESS = 90;
    private static int DEFAULT_LOADING_DELAY = 100;
    private static int DEFAULT_LOAD_FINISH_DELAY = 20;
    private static int DEFAULT_LOADING_STEP = 10;

    protected H5WebView mWebview;
    protected String mUrl;

    private View mLayoutLoadState;
    private View mLayoutLoading;
    private View mLayoutLoadError;
    private ProgressBar mProgressbar;
    private TextView mTvPercent;

    private IJsInterface mJsInterface;
    private String mJsType;

    /**
     * These three flags are shared by the Handler runnables and the WebView callbacks. All of them
     * run on the main thread, so no locking is used.
     */
    private boolean mLoadError = false;
    private boolean mLoadFinish = false;
    private int mProgress = 0;
    private Handler mHandler = new Handler();

    @Override
    protected void onActivityCreate(Bundle savedInstanceState)
    {
        super.onActivityCreate(savedInstanceState);
        IxriZaGame.updateLanguage(mContext);

        // The order matters. initIntent must run first, because initView chooses the JS bridge
        // from mJsType. initView must run before initData, which needs mWebview.
        initIntent();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mJsInterface != null)
        {
            // Detaches the JS bridge bound in initView so it no longer refers to this activity or
            // its WebView.
            mJsInterface.unbind();
        }
    }

    protected void initIntent()
    {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("Url");
        mJsType = intent.getStringExtra("JsType");
    }

    @Override
    protected int getContentLayoutResId()
    {
        return R.layout.ixriza_common_web;
    }

    protected void initView()
    {
        AndroidBug5497.assistActivity(this);

        mWebview = findViewById(R.id.web_view);
        mProgressbar = findViewById(R.id.pb_loading);
        mTvPercent = findViewById(R.id.tv_loading_percent);
        mLayoutLoadState = findViewById(R.id.layout_load_state);
        mLayoutLoading = findViewById(R.id.layout_loading);
        mWebview.setWebChromeClient(mWebChromeClient);
        mWebview.setWebViewClient(mWebViewClient);
        // The factory may return null for an unknown or missing JsType; the page then runs without
        // a bridge. The cast requires the H5WebView to be a SocialWebView.
        mJsInterface = GameJsInterfaceFactory.createJsInterface(mJsType);
        if (mJsInterface != null)
        {
            mJsInterface.bind(this, (SocialWebView) mWebview);
        }
    }

    protected void initListener()
    {

    }

    protected void initData()
    {
        // Resetting the flags and progress lets a repeated call start a fresh load. Removing the
        // finish loop stops a completion still pending from an earlier load from ending this one
        // early.
        mLoadError = false;
        mLoadFinish = false;
        mProgress = 0;
        mWebview.loadUrl(mUrl);
        mHandler.removeCallbacks(mLoadFinishRunnable);
        mHandler.post(mLoadingRunnable);
    }


    private Runnable mLoadingRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Trace starting from 0: nine ticks 100 ms apart raise progress to 90 at about 900 ms,
            // then the loop stops. If mLoadFinish turns true earlier, the next tick ends the loop
            // at the current value.
            if (!mLoadFinish && mProgress < DEFAULT_LOADING_MAX_SHOW_PROGRESS)
            {
                mProgress += DEFAULT_LOADING_STEP;
                setLoadProgress(mProgress);
                mHandler.postDelayed(mLoadingRunnable, DEFAULT_LOADING_DELAY);
            }
        }
    };

    private Runnable mLoadFinishRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Trace when the page finishes at 90: the first tick makes progress 100. The next
            // tick, 20 ms later, reaches this branch and shows the error layout or the page.
            // Finishing at 40 takes six ticks to reach 100.
            if (mProgress >= DEFAULT_LOADING_MAX_PROGRESS)
            {
                if (mLoadError)
                {
                    loadError();
                }
                else
                {
                    loadSucceed();
                }
            }
            else
            {
                mProgress += DEFAULT_LOADING_STEP;
                setLoadProgress(mProgress);
                mHandler.postDelayed(mLoadFinishRunnable, DEFAULT_LOAD_FINISH_DELAY);
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient()
    {

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);

            String urlStr = FormUrl.getBaseUrl();
            int urlFirstIndex = urlStr.indexOf("/");
            int urlEndIndex = urlStr.indexOf("/", urlFirstIndex + 2);
            String ipUrl = urlStr.substring(urlFirstIndex + 2, urlEndIndex);

            if (!StringUtil.isEmpty(title))
            {
                // A title containing "available" or "error" is treated as a failed load. The flag
                // is only acted on once progress reaches 100.
                if (title.contains("available") || title.contains("error"))
                {
                    mLoadError = true;
                }
                else if (!title.contains(ipUrl))
                {
                    setTitle(title);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient()
    {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // Setting mLoadFinish also stops the loading loop on its next tick, in case a
            // removeCallbacks call misses a run already in progress.
            mLoadFinish = true;
            setLoadFinish();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every navigation stays inside this WebView instead of going to an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Errors are only recorded here; the error layout is shown when the finish loop
            // reaches 100.
            mLoadError = true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(view, request, error);
            mLoadError = true;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
        {
            // HTTP error responses do not set mLoadError, so a page returning an error status
            // still counts as a success unless its title marks it as an error.
            super.onReceivedHttpError(view, request, errorResponse);
        }
    };

    private void setLoadProgress(int progress)
    {
        // The bar only moves forward, so a lower value from the other loop or a reload is ignored.
        // The value is clamped to the 0 to 100 range before it is shown.
        if (progress > mProgressbar.getProgress())
        {
            if (!mLayoutLoading.isShown())
            {
                mLayoutLoading.setVisibility(View.VISIBLE);
            }
            if (mLayoutLoadError != null && mLayoutLoadError.isShown())
            {
                mLayoutLoadError.setVisibility(View.GONE);
            }
            if (progress < DEFAULT_LOADING_MIN_PROGRESS)
            {
                progress = DEFAULT_LOADING_MIN_PROGRESS;
            }
            if (progress > DEFAULT_LOADING_MAX_PROGRESS)
            {
                progress = DEFAULT_LOADING_MAX_PROGRESS;
            }
            mProgressbar.setProgress(progress);
            mTvPercent.setText(progress + "%");
        }
    }

    private void setLoadFinish()
    {
        // Hands control from the slow loading loop to the fast finish loop. Without the removal,
        // both loops could keep posting ticks.
        mHandler.removeCallbacks(mLoadingRunnable);
        mHandler.post(mLoadFinishRunnable);
    }

    private void loadError()
    {
        mLayoutLoading.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so the inflated layout is kept in mLayoutLoadError
        // and later errors just make it visible again.
        if (mLayoutLoadError == null)
        {
            ViewStub viewStub = findViewById(R.id.view_stub_error);
            viewStub.inflate();
            mLayoutLoadError = findViewById(R.id.layout_error);
        }
        else if (!mLayoutLoadError.isShown())
        {
            mLayoutLoadError.setVisibility(View.VISIBLE);
        }
    }

    private void loadSucceed()
    {
        // Hides the whole load-state container, covering both the loading and the error views, to
        // reveal the page.
        mLayoutLoadState.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded with the same code, so the activity that started this one also
        // receives GAME_ACTION_RESULT_CODE.
        if (resultCode == GAME_ACTION_RESULT_CODE)
        {
            setResult(GAME_ACTION_RESULT_CODE);
            finish();
        }
    }
}
