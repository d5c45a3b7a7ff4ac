/*
 * No-network page that inflates its layout into itself and sends tip text and color to the message
 * text view found there. The setters need onCreate to have run first, since mMessageTv is assigned
 * there.
 */
package com.ixriza.sdk.game.base.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.component.loadstate.AbsLoadStateView;
import com.ixriza.sdk.game.base.R;

/**
 * 无网络页面
 */
public class CommonNetWorkErrorView extends AbsLoadStateView {
    private TextView mMessageTv;

    public CommonNetWorkErrorView(Context context) {
        super(context);
    }

    public CommonNetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNetWorkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {
        inflate(getContext(), R.layout.ixriza_im_base_load_page_network_error, this);
        // The lookup searches only this view's own inflated children, so sharing the id with other
        // pages does no harm.
        mMessageTv = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void setTips(String tips) {
        mMessageTv.setText(tips);
    }

    @Override
    public void setTips(int resId) {
        mMessageTv.setText(resId);
    }

    @Override
    public void setTipsColor(int color) {
        mMessageTv.setTextColor(color);
    }
}
