/*
 * A WebView subclass that applies one fixed set of settings in every constructor and adds helpers
 * to call page functions and to load HTML strings. runJs turns a function name and Java arguments
 * into a javascript: URL, escaping string arguments through escapeJs, and hands that URL to
 * loadUrl.
 */
package com.ixriza.sdk.game.base.component.widget.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class H5WebView extends WebView {
    public static final String DEFAULT_MIME_TYPE = "text/html";
    public static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Settings object captured by initView; a subclass can adjust it once the super constructor
     * has returned.
     */
    protected WebSettings mWebSettings;

    public H5WebView(Context context) {
        super(context);

        initView();
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    /**
     * Called from every constructor, so an override runs before the subclass's own field
     * initialisers have run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        mWebSettings = getSettings();
        mWebSettings.setSavePassword(false);
        mWebSettings.setSaveFormData(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setUseWideViewPort(true);
    }

    /**
     * A call such as runJs("f", "a'b", 3, null) becomes javascript:f('a\'b',3,null); here. Null
     * becomes the literal null, strings are single-quoted and escaped, and any other object is
     * appended unquoted through its toString.
     */
    public void runJs(String function, Object... params) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append(function + "(");
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                Object param = params[i];
                if (param == null) {
                    param = "null";
                } else if (param instanceof String) {
                    param = "'" + escapeJs((String) param) + "'";
                }
                sb.append(param);
                if (i != params.length - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append(");");

        runJs(sb.toString());
    }

    private void runJs(String js) {
        loadUrl(js);
    }

    /**
     * Escapes the characters that would end or corrupt a single-quoted script literal; U+2028 and
     * U+2029 are escaped because older script engines treat them as line terminators inside
     * strings.
     */
    private static String escapeJs(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Loads an HTML string as UTF-8 text/html against the given base URL, with an empty history
     * URL.
     */
    public void loadDataWithBaseURL(String url, String data) {
        super.loadDataWithBaseURL(url, data, DEFAULT_MIME_TYPE, DEFAULT_ENCODING, "");
    }

    @Override
    public void destroy() {
        super.destroy();

        removeAllViews();
    }
}
