/*
 * A WebView that renders one FAQ answer from an HTML template stored in the app's assets. Its
 * initView extends the base setup: the view is transparent, has no scroll bars, and uses a client
 * that refuses navigation and blocks network images until the page has finished loading. loadFaq
 * fills the template placeholders with the question's title and content plus two localized help
 * strings, then loads the result with the provider's base URL. loadEmpty clears the page.
 */
package com.ixriza.sdk.gamco.support.base.faq.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.common.asset.AssetHtmlProvider;
import com.ixriza.sdk.game.base.component.widget.web.H5WebView;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamecore.IxriZaGame;

public class FaqWebView extends H5WebView {

    public FaqWebView(Context context) {
        super(context);
    }

    public FaqWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaqWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // mWebSettings is inherited from H5WebView.
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // Images stay blocked while the page loads, and DefaultWebViewClient.onPageFinished lifts
        // the block, so the text can appear before remote images arrive.
        mWebSettings.setBlockNetworkImage(true);
        setWebViewClient(new DefaultWebViewClient());
    }

    public void loadFaq(FaqQuestionInfo faqQuestion) {
        // The template path depends on layout direction: "web/myhtml_ar.html" for right-to-left,
        // and "web/myhtml.html" otherwise.
        String local = "web/myhtml" + (IxriZaGame.isRTL() ? "_ar" : "") + ".html";
        loadFaq(faqQuestion, local);
    }

    public void loadFaq(FaqQuestionInfo faqQuestion, String local) {
        AssetHtmlProvider provider = new AssetHtmlProvider.Builder(Global.getAppContext())
                .setPath(local)
                .appendAssemble("${title}", faqQuestion.getTitle())
                .appendAssemble("${answer}", faqQuestion.getContent())
                .appendAssemble("${helpTitle}", getContext().getString(R.string.sdk_need_help_tooltip))
                .appendAssemble("${helpContent}", getContext().getString(R.string.sdk_feedback_from_faq_button))
                .build();
        loadDataWithBaseURL(provider.getBaseUrl(), provider.get());
    }

    public void loadEmpty(){
        // Loading about:blank replaces the current FAQ page with an empty document.
        loadUrl("about:blank");
    }

    public static class DefaultWebViewClient extends WebViewClient {
        // Blocks navigation away from the loaded FAQ content
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is neither loaded by the WebView nor handled anywhere else here, so tapped
            // links do nothing.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This re-enables the image loading that initView disabled, so it runs after each page
            // finishes.
            view.getSettings().setBlockNetworkImage(false);
        }
    }
}
