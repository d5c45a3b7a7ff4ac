/*
 * Turns plain text containing URLs into styled, clickable text in a TextView. parseContent finds
 * the links through StringUtil and wraps each one in one of two spans. A FormClickSpan is used
 * when an entry is given and the link starts with the form base URL; on click it opens the SDK web
 * view with the entry appended. Any other link gets a CustomUrlSpan, which hands a normalized copy
 * to SDKLinkUtil. The movement method is set after the text so that taps reach the spans.
 */
package com.ixriza.sdk.gamco.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.common.global.SDKLinkMovementMethod;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.social.SDKLinkUtil;
import com.ixriza.sdk.support.form.FormUrl;
import com.ixriza.sdk.utils.StringUtil;

import java.util.List;

/**
 * URL内容解析
 *
 */

public class UrlContentUtil {

    public static void parseContent(Context context, TextView textView, String text, String entry) {
        List<String> urllinkList = StringUtil.getUrlLink(text);
        SpannableString sp = new SpannableString(text);

        if (urllinkList.size() != 0) {
            for (int i = 0; i < urllinkList.size(); i++) {
                String url = urllinkList.get(i);
                // A span goes on the first occurrence of each URL, so a URL string that repeats in
                // the list is spanned again over that same first range.
                int start = text.indexOf(url);//返回输入的字符串在原生字符串中第一次出现的位置，没有则返回-1；
                int end = start + url.length();
                // Like the click handler, this test requires the URL to start with the base URL.
                if (!StringUtil.isEmpty(entry) && url.startsWith(FormUrl.getBaseUrl())) {
                    // The raw URL is stored here because the click handler checks its prefix again
                    // and appends parameters; only the other branch passes the link through
                    // getStandedUrl.
                    sp.setSpan(new FormClickSpan(context, url, entry), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    sp.setSpan(new CustomUrlSpan(context, StringUtil.getStandedUrl(url)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(sp);
        textView.setMovementMethod(SDKLinkMovementMethod.getInstance());//响应事件的话必须调用这段代码
    }

    /**
     * Span for links under the form base URL. It draws them orange without an underline and, on
     * click, opens them with the entry appended.
     */
    private static class FormClickSpan extends ClickableSpan {

        String url;
        Context context;
        String entry;

        public FormClickSpan(Context context, String url, String entry) {
            this.url = url;
            this.context = context;
            this.entry = entry;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Global.getAppContext().getResources().getColor(R.color.ixriza_orange));
            ds.setUnderlineText(false);//去除下划线
        }

        @Override
        public void onClick(View widget) {
            // The base URL is read again at click time rather than captured when the span was
            // built.
            String baseUrl = FormUrl.getBaseUrl();
            if (!StringUtil.isEmpty(url) && url.startsWith(baseUrl)) {
                String formUrl = FormUrl.appendParams(url, entry, baseUrl);
                SdkActivityManager.openWebViewActivity(context, formUrl);
            }
        }
    }

    /**
     * Span for ordinary links, drawn orange and underlined. A click forwards the already
     * normalized URL to SDKLinkUtil and is ignored when the context is null or the URL is empty.
     */
    public static class CustomUrlSpan extends ClickableSpan {
        String url;
        Context context;

        public CustomUrlSpan(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Global.getAppContext().getResources().getColor(R.color.ixriza_orange));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            if (context != null && !TextUtils.isEmpty(url)) {
                SDKLinkUtil.openSDKLink(url);
            }
        }
    }
}
