package com.ixriza.sdk.gamco.common.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;

/**
 * List footer with one line of text ("loading", "no more", "no comment"). hide() hides the text
 * and not the footer itself: a list lays out a gone item at its measured size, and a footer with
 * no visible child measures to no height.
 */
public class LoadMoreFooterView extends FrameLayout {

    private TextView mTextView;

    public LoadMoreFooterView(Context context) {
        super(context);
        inflate(context, R.layout.ixriza_common_load_more_footer, this);
        mTextView = (TextView) findViewById(R.id.footer_tv);
    }

    public void setText(int resId) {
        mTextView.setText(resId);
    }

    public void show() {
        mTextView.setVisibility(VISIBLE);
    }

    public void hide() {
        mTextView.setVisibility(GONE);
    }
}
