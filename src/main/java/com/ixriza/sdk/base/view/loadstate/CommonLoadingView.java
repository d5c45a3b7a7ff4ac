/*
 * Spinner view for the first load. onCreate inflates the loading layout, caches its text and image
 * views and builds an endless rotation. Attaching to and detaching from the window start and stop
 * that rotation on the image.
 */
package com.ixriza.sdk.base.view.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.component.loadstate.AbsLoadStateView;

/**
 * 首次加载界面ui
 */
public class CommonLoadingView extends AbsLoadStateView {
    private TextView mLoadingTv;
    private ImageView mImageView;
    private Animation mAnimation;

    public CommonLoadingView(Context context) {
        super(context);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {
        inflate(getContext(), R.layout.ixriza_base_load_page_loading, this);
        mLoadingTv = (TextView) findViewById(R.id.loading_tv);
        mImageView = (ImageView) findViewById(R.id.loadingIv);
        // Rotates from 0 to 360 degrees around the image's centre, 0.5 of its own width and
        // height. At 500 ms per cycle with infinite repeats, that is two full turns a second, and
        // LinearInterpolator keeps the speed even.
        mAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(500);
        mAnimation.setFillAfter(true);
        mAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Relies on onCreate having already set mImageView and mAnimation.
        mImageView.startAnimation(mAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animation once the view leaves the window.
        mImageView.clearAnimation();
    }

    @Override
    public void setTips(String tips) {
        mLoadingTv.setText(tips);
    }

    @Override
    public void setTips(int tipsId) {
        mLoadingTv.setText(tipsId);
    }

    @Override
    public void setTipsColor(int color) {
        mLoadingTv.setTextColor(color);
    }
}
