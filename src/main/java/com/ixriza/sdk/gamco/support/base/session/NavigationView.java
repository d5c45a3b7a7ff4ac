/*
 * Container for the navigation step: it inflates a layout with evaluate, resolve-tip and feedback
 * labels and exposes them through getters so callers set their text and clicks. The feedback part
 * sits in its own layout, which setFeedbackVisible shows or removes.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;

public class NavigationView extends AbsSwitchView{
    private TextView mEvaluateTv;
    private TextView mResolveTipTv;
    private TextView mFeedbackTv;
    private View mFeedbackLayout;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        inflate(getContext(),R.layout.ixriza_support_session_navigation,this);
        mFeedbackTv = (TextView) findViewById(R.id.feedback_tv);
        mEvaluateTv = (TextView) findViewById(R.id.evaluate_tv);
        mResolveTipTv = (TextView) findViewById(R.id.resolve_tv);
        mFeedbackLayout = findViewById(R.id.feedback_layout);
    }

    public TextView getEvaluateTv() {
        return mEvaluateTv;
    }

    public TextView getFeedbackTv() {
        return mFeedbackTv;
    }

    public TextView getResolveTipTv() {
        return mResolveTipTv;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden feedback part takes no space; the layout must have
     * been found in onCreate first.
     */
    public void setFeedbackVisible(boolean value){
        mFeedbackLayout.setVisibility(value? VISIBLE : GONE);
    }

}
