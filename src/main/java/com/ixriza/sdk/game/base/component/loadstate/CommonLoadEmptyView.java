/*
 * Empty-state page that inflates its own layout into itself and sends tip text and color to the
 * one text view found there. The setters use mTipsTv, which is only assigned in onCreate, so they
 * throw a NullPointerException if called before onCreate has run.
 */
package com.ixriza.sdk.game.base.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.component.loadstate.AbsLoadStateView;
import com.ixriza.sdk.game.base.R;

public class CommonLoadEmptyView extends AbsLoadStateView {
    private TextView mTipsTv;

    public CommonLoadEmptyView(Context context) {
        super(context);
    }

    public CommonLoadEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLoadEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {
        // Inflating with this as the root attaches the layout's views under this view, which is
        // what lets findViewById on the next line find the text view.
        inflate(getContext(), R.layout.ixriza_im_base_load_page_empty, this);
        mTipsTv = (TextView) findViewById(R.id.load_empty_tv);
    }

    @Override
    public void setTips(String tips) {
        mTipsTv.setText(tips);
    }

    @Override
    public void setTips(int resId) {
        // The text shown comes from the resource id passed to setText on the next line.
        String tips = getContext().getString(resId);
        mTipsTv.setText(resId);
    }

    @Override
    public void setTipsColor(int color) {
        mTipsTv.setTextColor(color);
    }

}
