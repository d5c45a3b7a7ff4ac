/*
 * Load-state view shown for empty content. onCreate inflates the empty layout into this view and
 * keeps its text view, which the tip setters then update.
 */
package com.ixriza.sdk.base.view.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.component.loadstate.AbsLoadStateView;

/**
 * 定义空数据，内容为空
 */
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
    /**
     * Must run before any setTips or setTipsColor call, because those dereference mTipsTv, which
     * stays null until here.
     */
    @Override
    public void onCreate() {
        inflate(getContext(), R.layout.ixriza_base_load_page_empty, this);
        mTipsTv = (TextView) findViewById(R.id.load_empty_tv);
    }

    /**
     * 设置提示文字
     */
    @Override
    public void setTips(String tips) {
        mTipsTv.setText(tips);
    }

    @Override
    public void setTips(int tipsId){
        getContext().getString(tipsId);
        // Passes the id straight to TextView, which resolves the resource itself.
        mTipsTv.setText(tipsId);
    }

    @Override
    public void setTipsColor(int color) {
        mTipsTv.setTextColor(color);
    }
}
