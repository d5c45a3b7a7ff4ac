/*
 * Shows a web page whose URL arrives in the launching intent, keeping a loading panel up until
 * progress reaches 100 and then showing either an error state or the web content. On success it
 * runs a script that gathers elements tagged with ixriza-sdk-field into a JSON string, which
 * decides whether the native header bar is visible. From KitKat on the string comes back through
 * evaluateJavascript; before that, a JavaScript bridge object delivers it. A 3000 ms timer shows
 * the page anyway if no result has arrived. A pluggable IJsInterface, chosen by the JsType extra,
 * is bound in onCreate, receives activity results and is unbound in onDestroy.
 */
package com.ixriza.sdk.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriza.sdk.JsInterfaceFactory;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.androidbug.AndroidBug5497;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.syssettings.SysSettingsWrapper;
import com.ixriza.sdk.base.utils.BitmapUtil;
import com.ixriza.sdk.base.utils.GsonUtil;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.web.model.OmtHtmlHeaderMetaModel;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.TimeUnit;

public class SocialWebViewActivity extends HttpActivity implements View.OnClickListener {

    private static final String TAG = "SocialWebViewActivity";




    public static int REQUEST_CODE         = 11;
    public static int GAME_ACTION_RESULT_CODE = 22;

    /**
     * Intent extra keys read in onCreate: the URL to load and the type string passed to
     * JsInterfaceFactory.
     */
    public static final String KEY_URL     = "Url";
    public static final String KEY_JS_TYPE = "JsType";

    private SocialWebView mWebView;

    private ViewGroup mLoadStatusContainer;
    private ProgressBar mLoadProgressBar;
    private ImageView mLoadErrorImg;
    private TextView mLoadStatusText;

    private ViewGroup mWebViewContainer;

    private TextView mWebViewHeaderTitle;
    private ViewGroup mWebViewHeaderContainer;

    protected IJsInterface mJsInterface;

    /**
     * Set by the title check or onReceivedError and read at 100% progress to choose the error or
     * success path; reset just before loadUrl.
     */
    private boolean mErrorLoad      = false;
    /**
     * Set once the meta result has been handled, so the fallback timer does nothing when the
     * script already answered.
     */
    private boolean mMetaJsParseFinished = false;

    /**
     * Delay after loadSuccessView before the page is shown without meta data.
     */
    private static int META_JS_PARSE_WATCHER_INTERVAL_TIME = 3000; //单位毫秒

    private String mJsType;
    protected String mUrl;




    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (StringUtil.isEmpty(title)) {
                return;
            }
            // A title such as "Webpage not available" sets the error flag instead of becoming the
            // header title, so the error panel appears when progress completes.
            if (title.contains("available") || title.contains("error")) {
                mErrorLoad = true;
                return;
            } else {
                SocialWebViewActivity.this.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Completion is detected here, not in onPageFinished, which only calls super.
            if (newProgress == 100) {
                doOnPageFinished();
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // Every navigation is reloaded in this same WebView and reported as handled, so links stay
        // inside the activity.
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Delegates to a protected method so subclasses can change interception.
            return doShouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only records the failure; the panel switches later, when progress reaches 100.
            mErrorLoad = true;
        }
    };

    @Override
    public void onClick(View v) {
        // The status panel's back button and the header close button finish the activity; the
        // header back button first walks the web history through onBackPressed.
        if (v.getId() == R.id.load_status_back_btn) {
            finish();
        } else if (v.getId() == R.id.header_back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.header_close_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxriZaGame.updateLanguage(this);
        setContentView(R.layout.ixriza_social_webview_activity);

        Intent intent = getIntent();
        // The extras must be read before getJsInterface, which uses mJsType.
        mUrl = intent.getStringExtra(KEY_URL);
        mJsType = intent.getStringExtra(KEY_JS_TYPE);

        AndroidBug5497.assistActivity(this);

        mLoadStatusContainer = findViewById(R.id.webview_load_status_container);
        mLoadProgressBar = findViewById(R.id.load_progress_bar);
        mLoadErrorImg = findViewById(R.id.load_error_img);
        mLoadStatusText = findViewById(R.id.load_status_text);
        findViewById(R.id.load_status_back_btn).setOnClickListener(this);

        mWebViewContainer = findViewById(R.id.webview_container);
        // INVISIBLE keeps the web content laid out while the status panel covers it until loading
        // finishes.
        mWebViewContainer.setVisibility(View.INVISIBLE);

        mWebViewHeaderContainer = findViewById(R.id.webview_header_container);
        findViewById(R.id.header_back_btn).setOnClickListener(this);
        mWebViewHeaderTitle = findViewById(R.id.header_title);

        findViewById(R.id.header_close_btn).setOnClickListener(this);

        TextView loadStatusBackTv = findViewById(R.id.load_status_back_text);
        loadStatusBackTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        mWebView    = findViewById(R.id.web_view);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);

        // A null interface means no bridge is bound; later calls check for null.
        mJsInterface = getJsInterface();
        if(mJsInterface != null) {
            mJsInterface.bind(this, mWebView);
        }


        // 解析'meta'标签所需要
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Only releases before KitKat need this bridge, because later releases return the
            // script result through evaluateJavascript.
            mWebView.addJavascriptInterface(new OmtHtmlHeaderMetaJsInterface(), OmtHtmlHeaderMetaJsInterface.JS_INTERFACE_NAME);
        }

        WebSettings settings = mWebView.getSettings();
        SysSettingsWrapper sysSettingsWrapper = SysSettingsManager.getInstance().loadSettings();
        // Caching stays on only when settings loaded and allow H5 caching; missing settings mean
        // no cache.
        if (sysSettingsWrapper == null || !sysSettingsWrapper.isH5LoadCache()) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        mErrorLoad = false;
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mJsInterface != null) {
            mJsInterface.unbind();
        }
        if (mWebView != null) {
            // Removal is attempted even on releases where the bridge was never added.
            mWebView.removeJavascriptInterface(OmtHtmlHeaderMetaJsInterface.JS_INTERFACE_NAME);
            mWebView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is
        // none.
        if(mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mJsInterface != null) {
            // Forwards every result delivered to this activity to the bound interface.
            mJsInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles go into the custom header view, including those set from onReceivedTitle.
        mWebViewHeaderTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mWebViewHeaderTitle.setText(titleId);
    }

    /**
     * Protected hook run at 100% progress; it branches only on the error flag collected during
     * loading.
     */
    protected void doOnPageFinished() {
        if (mErrorLoad) {
            loadErrorView();
        } else {
            loadSuccessView();
        }
    }

    private void loadErrorView() {
        // The status panel stays visible with an error image and message instead of the spinner,
        // and the web content stays hidden.
        mLoadProgressBar.setVisibility(View.GONE);
        mLoadErrorImg.setVisibility(View.VISIBLE);
        mLoadStatusText.setText(R.string.sdk_web_page_load_error_info);
    }


    private void loadSuccessView() {
        // Maps each element's ixriza-sdk-field to its ixriza-sdk-value, or an empty string when
        // the value is missing. For example, one element with field a and value 1 yields the
        // string {"a":"1"}.
        String js = "(function () { \n" +
                        "    var data = {}; \n" +
                        "    var $sdkMetas = document.querySelectorAll('[ixriza-sdk-field]'); \n" +
                        "    for (var i = 0; i  < $sdkMetas.length; i++) { \n" +
                        "        data[$sdkMetas[i].getAttribute('ixriza-sdk-field')] = $sdkMetas[i].getAttribute('ixriza-sdk-value') || ''; \n" +
                        "    }; \n" +
                        "    return JSON.stringify(data); \n" +
                        "})()";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript returns the result JSON-encoded, so a string result arrives as a
            // quoted literal that the reader unwraps.
            mWebView.evaluateJavascript(js + ";", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // Lenient reading accepts the encoded value. A null or non-string result
                    // leaves metaValue empty.
                    JsonReader reader = new JsonReader(new StringReader(value));
                    reader.setLenient(true);
                    String metaValue = "";
                    try {
                        if (reader.peek() != JsonToken.NULL) {
                            if (reader.peek() == JsonToken.STRING) {
                                metaValue = reader.nextString();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                        // Runs in finally, so the page is shown even when reading fails.
                        handleFinalLoadSuccessView(metaValue);
                    }
                }
            });
        } else {
            // Wraps the script in a javascript: URL that passes its JSON string to the bridge's
            // parseHtmlHeaderMetaData.
            js = "javascript:window" + "." + OmtHtmlHeaderMetaJsInterface.JS_INTERFACE_NAME + "." + "parseHtmlHeaderMetaData" + "("+js+" \n);";
            mWebView.loadUrl(js);
        }


        // Bound to the DESTROY event so it cannot fire on a destroyed activity. It delivers on the
        // main thread because the handler changes views.
        Observable.timer(META_JS_PARSE_WATCHER_INTERVAL_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(SocialWebViewActivity.this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!mMetaJsParseFinished) {
                            handleFinalLoadSuccessView(null);
                        }
                    }
                });
    }

    /**
     * Marks parsing done, then applies header visibility only when the JSON yields a model;
     * otherwise the header keeps its current state. In every case it reveals the web content and
     * hides the status panel, so a repeated call just reapplies the same visibility.
     */
    private void handleFinalLoadSuccessView(String metaJsonStr) {
        mMetaJsParseFinished = true;
        OmtHtmlHeaderMetaModel metaModel = GsonUtil.fromJson(metaJsonStr, OmtHtmlHeaderMetaModel.class);
        if (metaModel != null) {
            if (metaModel.isWithHeader()) {
                mWebViewHeaderContainer.setVisibility(View.VISIBLE);
            } else {
                mWebViewHeaderContainer.setVisibility(View.GONE);
            }
        }
        mWebViewContainer.setVisibility(View.VISIBLE);
        mLoadStatusContainer.setVisibility(View.GONE);
    }

    protected WebResourceResponse doShouldInterceptRequest(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(WebConstants.WEB_IMAGE_PROTOCOL)) {
            String imagePath = url.substring(WebConstants.WEB_IMAGE_PROTOCOL.length());
            imagePath = imagePath.trim();
            if (!(mJsInterface instanceof SocialJsInterface) || !((SocialJsInterface) mJsInterface).isImagePathGiven(imagePath)) {
                return null;
            }
            try {
                byte[] content = BitmapUtil.getBytes(this, imagePath, WebConstants.DEFAULT_UPLOAD_SIZE, WebConstants.DEFAULT_UPLOAD_SIZE);
                ByteArrayInputStream contentStream = new ByteArrayInputStream(content);
                return new WebResourceResponse(WebConstants.IMAGE_MIME_TYPE, WebConstants.ENCODING_UTF_8, contentStream);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Overridable hook; it depends on mJsType, so it only works after onCreate has read the
     * extras.
     */
    protected IJsInterface getJsInterface() {
        return JsInterfaceFactory.createJsInterface(mJsType);
    }

    /**
     * html 'header' 中'meta'数据解析
     */
    private class OmtHtmlHeaderMetaJsInterface {

        public static final String JS_INTERFACE_NAME      = "ixriza_html_header_meta";

        @JavascriptInterface
        public void parseHtmlHeaderMetaData(final String metaValue) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleFinalLoadSuccessView(metaValue);
                }
            });
        }
    }

}
