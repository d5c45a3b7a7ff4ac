/*
 * Draws a horizontal bar whose width is the view width × proportion × factor. It grows from the
 * left edge, or from the right edge in right-to-left layouts. The caller sets the proportion and
 * color, then calls fill() to show the full bar at once or startFillAnimation() to grow the factor
 * from 0 to 1. The setters do not redraw; only those two calls trigger a redraw.
 */
package com.ixriza.sdk.gamco.social.post.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixriza.sdk.gamecore.IxriZaGame;

public class VoteProportionView extends View {

    private int mFillColor;
    private float mFactor;
    private float mProportion;
    private Paint mPaint;
    /**
     * Read once when the view is built; a later change in layout direction is not picked up.
     */
    private boolean mIsRtl;
    private ValueAnimator mFillAnimator;

    private static int DEFAULT_ANIMATION_DURATION = 1000;

    public VoteProportionView(Context context) {
        super(context);
        init();
    }

    public VoteProportionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoteProportionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mFactor = 0f;
        mProportion = 0f;
        mIsRtl = IxriZaGame.isRTL();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The Paint is created only once, but its color is set again on every draw so that
        // setFillColor takes effect at the next redraw.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(mFillColor);
            mPaint.setStyle(Paint.Style.FILL);
        }
        mPaint.setColor(mFillColor);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Example: width 400, proportion 0.25 and factor 0.5 partway through the animation gives a
        // 50px bar.
        float drawWidth = width * mProportion * mFactor;
        if (mIsRtl) {
            // In right-to-left layouts the bar is anchored to the right edge; with the numbers
            // above it spans x 350 to 400.
            canvas.drawRect(width - drawWidth, 0, width, height, mPaint);
        } else {
            canvas.drawRect(0, 0, drawWidth, height, mPaint);
        }
    }

    public void setProportion(float proportion) {
        this.mProportion = proportion;
    }

    public void setFillColor(int color) {
        this.mFillColor = color;
    }

    public void fill() {
        this.mFactor = 1f;
        invalidate();
    }

    public void startFillAnimation(long duration) {
        // A zero or negative duration falls back to 1000ms.
        long animDuration = duration <= 0 ? DEFAULT_ANIMATION_DURATION : duration;
        clearAnimation();
        // Cancelling any earlier animator stops two animators from writing mFactor at the same
        // time.
        if (mFillAnimator != null) {
            mFillAnimator.cancel();
        }
        // Restarting from zero makes a bar that was already full grow again from empty.
        mFactor = 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                // The animator's current fraction, from 0 to 1, sets how far the bar has grown;
                // each update redraws it.
                mFactor = anim.getAnimatedFraction();
                invalidate();
            }
        });
        mFillAnimator = animator;
        animator.start();
    }

    public void startFillAnimation() {
        startFillAnimation(DEFAULT_ANIMATION_DURATION);
    }

}
