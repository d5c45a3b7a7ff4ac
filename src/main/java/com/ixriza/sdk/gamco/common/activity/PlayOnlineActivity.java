/*
 * Plays a video in a WebView. If the intent carries a VideoId, an HTML template from assets is
 * filled with that id and the screen size and loaded as data. Otherwise the intent's VideoUrl is
 * loaded directly. The page reports back through this activity, exposed to JavaScript as
 * "androidAPI", and a state of 0 closes the screen. A progress dialog shows while pages load;
 * cancelling it or pressing back finishes the activity.
 */
package com.ixriza.sdk.gamco.common.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.gamecore.IxriZaGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PlayOnlineActivity extends BaseSdkActivity
{
    private WebView video_wb;
    /**
     * Sent as the WebView's user agent string in initWebView.
     */
    private String userAgent = "Nokia6600/1.0 (4.03.24) SymbianOS/6.1 Series60/2.0 Profile/MIDP-2.0 Configuration/CLDC-1.0";
    private ProgressDialog mProgressDialog;

    private static final String TAG = "PlayWebActivity";
    /**
     * Set to true only when the VideoUrl fallback is used; MyWebViewClient then stops filtering
     * navigation.
     */
    private boolean isUrl = false;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState)
    {
        super.onActivityCreate(savedInstanceState);
        IxriZaGame.updateLanguage(mContext);
        // The dialog is built before the WebView starts loading, because onPageStarted shows
        // mProgressDialog and would skip it while it is still null.
        initHintDialog();
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "NewApi"})
    private void initWebView()
    {
        video_wb = findViewById(R.id.video_wb);
        // 设置背景透明
        video_wb.setBackgroundColor(0);
        video_wb.setWebChromeClient(new WebChromeClient());

        WebSettings settings = video_wb.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        video_wb.setVerticalScrollBarEnabled(false);
        // Lets page scripts call this activity's @JavascriptInterface methods, onPlayerStateChange
        // and onPlayerError, through the name "androidAPI".
        video_wb.addJavascriptInterface(PlayOnlineActivity.this, "androidAPI");
        video_wb.getSettings().setUserAgentString(userAgent);
        video_wb.setWebViewClient(new MyWebViewClient());
        video_wb.loadData(assembleHtml(), "text/html", "utf-8");

        String html = assembleHtml();
        String url = getVideoUrl();
        // A non-empty html means a VideoId was given and the template was filled. An empty or null
        // html falls back to loading VideoUrl, with isUrl set first so link filtering is turned
        // off.
        if (!TextUtils.isEmpty(html))
        {
            //客户端加载播放视频,加载本地的html文件,动态传入视频id
            video_wb.loadData(html, "text/html", "utf-8");
        }
        else
        {
            isUrl = true;
            video_wb.loadUrl(url);
        }
    }

    private String getlocalFile_Assets()
    {
        // If the asset cannot be opened, in stays null. readStringFromStream then fails inside its
        // try block and returns "". Formatting "" yields "", so initWebView falls back to
        // VideoUrl.
        InputStream in = null;
        try
        {
            in = mContext.getAssets().open("web/youtube.html");
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        return readStringFromStream(in);
    }

    //组装数据
    private String assembleHtml()
    {
        String videoid = getVideoId();


        int height;
        int width;
        String html = null;
        if (!TextUtils.isEmpty(videoid))
        {
            String loadFileStr = getlocalFile_Assets();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Screen pixels are divided by the scaled density; for example 1080 px wide at 3.0
            // gives a width of 360.
            height = (int) (dm.heightPixels / dm.scaledDensity);
            width = (int) (dm.widthPixels / dm.scaledDensity);

            // The template is filled in argument order: video id, then width, then height. Its
            // format specifiers must match that order, and any literal % sign in it must be
            // escaped or String.format throws.
            html = String.format(loadFileStr, getVideoId(), width, height);
        }
        return html;
    }

    /**
     * 播放状态回调，0 表示播放结束
     */
    @JavascriptInterface
    public void onPlayerStateChange(int data)
    {
        // Only state 0 is acted on; every other state is ignored.
        if (data == 0)
        {
            //当播放完毕的时候0 直接关闭activity
            finish();
        }

    }

    /**
     * 播放器报错的回调
     */
    @JavascriptInterface
    public void onPlayerError(String data)
    {
    }


    /**
     * Reads the stream line by line and appends "\n" after each line, including the last. On any
     * error it logs the exception and returns whatever was read before the failure.
     */
    private String readStringFromStream(InputStream in)
    {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String str;
            while (null != (str = br.readLine()))
            {
                sb.append(str);
                sb.append("\n");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public String getVideoId()
    {
        return getIntent().getStringExtra("VideoId");
    }

    public String getVideoUrl()
    {
        return getIntent().getStringExtra("VideoUrl");
    }

    public class MyWebViewClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            System.out.println("Url=" + url);
            // When the template is loaded as data, any URL that does not start with the embed
            // prefix is blocked by returning true. Embed URLs are loaded into this same WebView.
            // When the URL fallback is in use, every navigation goes to the default handling.
            if (!isUrl)
            {
                // 在当前的webview中跳转到新的url
                if (!url.startsWith("https://www.youtube.com/embed/"))
                {
                    return true;
                }
                else
                {
                    video_wb.loadUrl(url);
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {

            // onPageStarted fires for each page, so the dialog is only shown when it is not
            // already on screen.
            if (mProgressDialog != null && !mProgressDialog.isShowing())
            {
                mProgressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {

            if (mProgressDialog != null)
            {
                mProgressDialog.dismiss();
            }

            // After each finished load, runs a javascript: URL naming setQuilty in the page.
            video_wb.loadUrl("javascript:setQuilty");
        }


    }


    private void initHintDialog()
    {
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setTitle(getString(R.string.sdk_tips_title));
        mProgressDialog.setMessage(getString(R.string.sdk_loading_tooltip));
        // Touches outside cannot close the dialog. A cancel, for example with the back key, closes
        // the whole activity instead of leaving the video behind a dismissed dialog.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The dialog is dismissed before the reference is dropped, so it does not stay attached to
        // the window after the activity is gone.
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        if (null != video_wb)
        {
            // Releases the WebView and stops its playback when the activity is destroyed.
            video_wb.destroy();
        }

    }

    @Override
    protected int getContentLayoutResId()
    {
        return R.layout.ixriza_common_play_video;
    }

    @Override
    public void onBackPressed()
    {
        // Back always closes the screen; it does not step back through the WebView's page history.
        finish();
    }

}
