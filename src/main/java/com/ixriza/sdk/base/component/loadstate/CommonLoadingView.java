/*
 * Loading-state view: it inflates ixriza_base_load_page_loading and spins its loadingIv image with
 * a rotation built once in onCreate. The rotation starts when the view is attached to a window and
 * is cleared when it is detached, so the endlessly repeating animation runs only while the view is
 * on screen. Tip text and color go to loading_tv.
 */
package com.ixriza.sdk.base.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.base.R;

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
        mLoadingTv = findViewById(R.id.loading_tv);
        mImageView = findViewById(R.id.loadingIv);
        // Turns from 0 to 360 degrees around the image's own center (0.5, 0.5 relative to itself).
        mAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear speed avoids a slow-down at the end of each turn, so repeats join smoothly.
        mAnimation.setInterpolator(new LinearInterpolator());
        // One full turn every 500 ms, repeated without end; fillAfter keeps the final transform
        // when the animation ends.
        mAnimation.setDuration(500);
        mAnimation.setFillAfter(true);
        mAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mImageView.startAnimation(mAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without clearing, the infinite animation would keep running after the view left the
        // window.
        mImageView.clearAnimation();
    }


    @Override
    public void setTips(String tips) {
        mLoadingTv.setText(tips);
    }

    @Override
    public void setTips(int stringId) {
        mLoadingTv.setText(stringId);
    }

    @Override
    public void setTipsColor(int colorInt) {
        mLoadingTv.setTextColor(colorInt);
    }
}
