/*
 * Load-state view for a failed load. onCreate inflates the failed layout into this view and caches
 * tv_message, the target of every tip setter.
 */
package com.ixriza.sdk.base.view.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.component.loadstate.AbsLoadStateView;

/**
 * 失败ui
 */
public class CommonLoadFailView extends AbsLoadStateView {
    private TextView messageTv;

    public CommonLoadFailView(Context context) {
        super(context);
    }

    public CommonLoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Has to come before setTips and setTipsColor, since messageTv is null until the layout is
     * inflated and looked up here.
     */
    @Override
    public void onCreate() {
        inflate(getContext(), R.layout.ixriza_base_load_failed, this);
        messageTv = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void setTips(String tips) {
        messageTv.setText(tips);
    }

    /**
     * Resource-id overload; TextView resolves the string.
     */
    @Override
    public void setTips(int tipsId) {
        messageTv.setText(tipsId);
    }

    @Override
    public void setTipsColor(int color) {
        messageTv.setTextColor(color);
    }
}
