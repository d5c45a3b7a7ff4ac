/*
 * Loading page that inflates a label and an image, and spins the image endlessly while the view is
 * attached to a window. onCreate builds the animation and looks up both views. Attaching starts
 * the spin and detaching clears it, so the animation runs only while the view is on screen. The
 * tip setters change only the label and need onCreate to have run first.
 */
package com.ixriza.sdk.game.base.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.component.loadstate.AbsLoadStateView;
import com.ixriza.sdk.game.base.R;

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
        inflate(getContext(), R.layout.ixriza_im_base_load_page_loading, this);
        mLoadingTv = (TextView) findViewById(R.id.loading_tv);
        mImageView = (ImageView) findViewById(R.id.loadingIv);

        // The pivot is at 0.5 of the view's own width and height, so the image turns around its
        // centre rather than its top-left corner.
        mAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        // One full turn takes 500 ms; with the linear interpolator and INFINITE repeats the speed
        // stays even, with no easing at each restart.
        mAnimation.setDuration(500);
        mAnimation.setFillAfter(true);
        mAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both onCreate and the image view must exist by now, or this line throws a
        // NullPointerException.
        mImageView.startAnimation(mAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing here stops the endless animation once the view leaves the window; the next
        // attach starts it again from zero.
        mImageView.clearAnimation();
    }

    @Override
    public void setTips(String tips) {
        mLoadingTv.setText(tips);
    }

    @Override
    public void setTips(int resId) {
        mLoadingTv.setText(resId);
    }

    @Override
    public void setTipsColor(int color) {
        mLoadingTv.setTextColor(color);
    }

}
