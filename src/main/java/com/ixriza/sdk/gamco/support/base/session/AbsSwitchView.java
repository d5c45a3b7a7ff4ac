/*
 * A frame container that expands and collapses by animating its layout height between 0 and its
 * fully measured content height. Subclasses build their content in onCreate, and afterwards a
 * one-shot layout listener measures that content height. switchIn can first collapse a linked view
 * and expand this one only when that collapse animation ends. A request made before the height is
 * known is deferred until the measurement arrives. The view starts in the switched-out state, and
 * setHeight writes to the existing layout params, so it must be attached to a parent before
 * animating.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public abstract class AbsSwitchView extends FrameLayout implements Animator.AnimatorListener {

    private static final String KEY_VALUE = "Height";
    /**
     * Animation length in milliseconds, read each time a new animator is built.
     */
    private int mDuration = 300;
    /**
     * True from the start of a collapse, or initially, until an expansion begins. It flips when
     * the animation starts, not when it ends.
     */
    private boolean mSwitchOut = true;
    /**
     * Set when switchIn arrives before mTotalHeight is measured; the layout listener then performs
     * the expansion.
     */
    private boolean mWaitSwitchIn = false;
    /**
     * Full content height, which stays 0 until the first layout with a positive width.
     */
    private int mTotalHeight;
    private ValueAnimator mAnimator;
    /**
     * A view that must collapse before this one expands.
     */
    private AbsSwitchView mDependsView;
    protected OnSwitchOutCompleteListener mSwitchOutListener;

    public AbsSwitchView(@NonNull Context context) {
        this(context, null);
    }

    public AbsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onCreate runs from within the subclass's super call, so the subclass's own field
        // initializers have not run yet.
        onCreate();
        initListener();
    }

    protected abstract void onCreate();

    // Measures the full content height once the view has been laid out
    private void initListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int containerWidth = AbsSwitchView.this.getWidth();
                // Layout passes with zero width are skipped and the listener stays registered
                // until a positive width appears.
                if (containerWidth > 0) {
                    int widthMeasureSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.AT_MOST);
                    // A height spec of 0 means UNSPECIFIED with size 0, so the content measures at
                    // its natural full height while the width is capped at the current width.
                    measure(widthMeasureSpec, 0);
                    mTotalHeight = getMeasuredHeight();
                    if (mWaitSwitchIn) {
                        doSwitchIn();
                        mWaitSwitchIn = false;
                    }
                    // The listener is removed after the first successful measurement, so later
                    // content changes do not update mTotalHeight.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void doSwitchIn() {
        if (isSwitchOut()) {
            if (mTotalHeight <= 0) {
                mWaitSwitchIn = true;
            } else {
                mSwitchOut = false;
                doHeightAnimation(0, mTotalHeight);
            }
        }

    }

    private void doSwitchOut() {
        // Before the height is measured this does nothing, and no switch-out listener is called.
        if (!isSwitchOut() && mTotalHeight > 0) {
            mSwitchOut = true;
            doHeightAnimation(mTotalHeight, 0);
        }

    }

    public void switchIn() {
        // The linked view is handled only if it is visible and expanded. It receives a listener
        // that expands this view once its collapse animation ends.
        if (mDependsView != null && mDependsView.getVisibility() == VISIBLE && !mDependsView.isSwitchOut()) {
            mDependsView.setSwitchOutListener(new OnSwitchOutCompleteListener() {
                @Override
                public void onSwitchOutComplete() {
                    doSwitchIn();
                }
            });
            mDependsView.doSwitchOut();
            return;
        }
        doSwitchIn();
    }

    public void setSwitchOutListener(OnSwitchOutCompleteListener listener) {
        this.mSwitchOutListener = listener;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    private void doHeightAnimation(int startHeight, int endHeight) {
        PropertyValuesHolder pvh = PropertyValuesHolder.ofInt(KEY_VALUE, startHeight, endHeight);
        // Listeners are removed before cancel because cancel also reports onAnimationEnd, which
        // could otherwise fire a stale switch-out callback.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
        mAnimator = new ValueAnimator();
        mAnimator.setDuration(mDuration);
        mAnimator.setValues(pvh);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue(KEY_VALUE);
                setHeight(h);
            }
        });
        mAnimator.addListener(this);
        mAnimator.start();
    }

    private void setHeight(int h) {
        getLayoutParams().height = h;
        requestLayout();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener fires only when the finished animation was a collapse, since mSwitchOut was
        // set when that animation started.
        if (mSwitchOutListener != null && mSwitchOut) {
            mSwitchOutListener.onSwitchOutComplete();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end jumps to the final height and still reports onAnimationEnd, so a pending switch-out
        // listener runs even when the view is detached mid-animation.
        if (mAnimator != null)
            mAnimator.end();
    }

    public void setDependsView(AbsSwitchView dependsView) {
        this.mDependsView = dependsView;
    }

    public boolean isSwitchOut() {
        return mSwitchOut;
    }

    public interface OnSwitchOutCompleteListener {
        void onSwitchOutComplete();
    }
}
