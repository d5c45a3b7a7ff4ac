/*
 * Empty-state view: it inflates ixriza_base_load_page_empty into itself and routes tip text and
 * color to its load_empty_tv.
 */
package com.ixriza.sdk.base.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.base.R;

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
        inflate(getContext(), R.layout.ixriza_base_load_page_empty, this);
        // Works only because mTipsTv has no initializer; onCreate runs from the superclass
        // constructor.
        mTipsTv = findViewById(R.id.load_empty_tv);
    }

    @Override
    public void setTips(String tips) {
        mTipsTv.setText(tips);
    }

    @Override
    public void setTips(int stringId) {
        String str = getContext().getString(stringId);
        // setText(int) resolves the string resource itself.
        mTipsTv.setText(stringId);
    }

    @Override
    public void setTipsColor(int colorInt) {
        mTipsTv.setTextColor(colorInt);
    }
}
