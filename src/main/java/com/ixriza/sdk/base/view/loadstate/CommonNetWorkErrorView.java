/*
 * Load-state view for a network error. onCreate inflates the network-error layout into this view
 * and keeps its tv_message text view for the tip setters.
 */
package com.ixriza.sdk.base.view.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.component.loadstate.AbsLoadStateView;

/**
 * 网络异常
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



    /**
     * Must run before the setters, which would otherwise hit a null mMessageTv.
     */
    @Override
    public void onCreate() {
        inflate(getContext(), R.layout.ixriza_base_load_page_network_error, this);
        mMessageTv = (TextView) findViewById(R.id.tv_message);
    }


    @Override
    public void setTips(String tips) {
        mMessageTv.setText(tips);
    }

    @Override
    public void setTips(int tipsId) {
        // Takes a string resource id and lets TextView resolve it.
        mMessageTv.setText(tipsId);
    }

    @Override
    public void setTipsColor(int color) {
        mMessageTv.setTextColor(color);
    }
}
