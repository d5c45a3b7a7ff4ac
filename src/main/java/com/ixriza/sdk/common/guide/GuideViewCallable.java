/*
 * A guide step shown on the Guider's shared GuideView. When called, it sets the configured holes
 * on the overlay, hooks up tap detection unless the gesture type is NONE, notifies the call
 * listener and redraws. A single tap, filtered by gesture type, ends the step. If a finish
 * listener is set, it decides what happens next; otherwise the step finishes and the guider
 * advances. release detaches the touch listener, removes the overlay's child views and drops both
 * listeners.
 */
package com.ixriza.sdk.common.guide;

import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixriza.sdk.common.help.ViewHelper;

import java.util.List;

public class GuideViewCallable extends GuideCallable implements IGuideCallable {

    private GestureDetectorCompat mDetector;

    private CallListener mCallListener;
    private FinishListener mFinishListener;

    private GuideView mGuideView;
    private GuideGestureType mGestureType;
    private List<HoleBean> mHoleBeans;
    /**
     * This is cached from the first hole on the first OBJECT_TAP_UP tap. It is not recomputed
     * later, even after setHoleBeans or release.
     */
    private RectF mRecF;

    @Override
    public void call(Guider guider) {
        super.call(guider);
        // mGuideView comes from the guider, which adds it to the host view before calling a view
        // step.
        if (mGuider != null) {
            mGuideView = mGuider.getGuideView();
            resetGuideView();
            triggerOnCall();
            mGuideView.postInvalidate();
        }
    }

    private void resetGuideView() {
        // A null gesture type is not NONE, so tap detection is still installed, but onTapUp then
        // ignores every tap because neither of its branches matches.
        if (mGestureType != GuideGestureType.NONE) {
            if (mDetector == null) {
                GuideGesture gesture = new GuideGesture();
                mDetector = new GestureDetectorCompat(mGuider.getContext(), gesture);
                //双击暂不支持
                mDetector.setOnDoubleTapListener(gesture);
            }
            mGuideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mDetector != null && mDetector.onTouchEvent(event);
                }
            });
        }
        // Holes are set for every gesture type, including NONE, so the overlay still shows them.
        mGuideView.setHole(mHoleBeans);
    }

    @Override
    public void release() {
        super.release();
        if (mGuideView != null) {
            mGuideView.setOnTouchListener(null);
            ViewHelper.removeAllSubViews(mGuideView);
        }
        mGuideView = null;
        mDetector = null;
        // Listeners are dropped here. A step called again after it finishes notifies no one unless
        // the listeners are set again.
        mCallListener = null;
        mFinishListener = null;
    }

    public void setCallListener(CallListener mCallListener) {
        this.mCallListener = mCallListener;
    }

    public void setFinishListener(FinishListener mFinishListener) {
        this.mFinishListener = mFinishListener;
    }

    public void setGestureType(GuideGestureType mGestureType) {
        this.mGestureType = mGestureType;
    }

    public void setHoleBeans(List<HoleBean> mHoleBeans) {
        this.mHoleBeans = mHoleBeans;
    }

    private void triggerOnCall() {
        if (mCallListener != null) {
            mCallListener.onCall(this, mGuideView);
        }
    }

    /**
     * Returns true when a finish listener took over. That listener then receives this callable and
     * must finish or advance the guide itself.
     */
    private boolean triggerOnFinish() {
        boolean hasListener = false;
        if (mFinishListener != null) {
            hasListener = true;
            mFinishListener.onFinish(this, mGuideView);
        }
        return hasListener;
    }

    private void onFinish() {
        if (!triggerOnFinish()) {
            super.finish();
        }
    }

    /**
     * Taps are checked in screen coordinates, which match the getLocationOnScreen values in
     * HoleBean. For example, with a hole at (100,200) of size 50x40, a tap at raw (120,230)
     * finishes the step, and a tap at (160,230) does not, because 160 is greater than 150. With no
     * holes at all, any tap finishes the step.
     */
    private void onTapUp(MotionEvent ev) {
        if (mGestureType == GuideGestureType.TAP_UP) {
            onFinish();
        } else if (mGestureType == GuideGestureType.OBJECT_TAP_UP) {
            getViewRecF();
            if (mRecF == null) {
                onFinish();
                return;
            }
            if (ev.getRawX() >= mRecF.left && ev.getRawX() <= mRecF.right && ev.getRawY() >= mRecF.top && ev.getRawY() <= mRecF.bottom) {
                onFinish();
            }
        }
    }

    /**
     * Returns a new RectF from the hole at index, or null when there are no holes or the index is
     * past the end of the list.
     */
    public RectF getViewRecF(int index) {
        return mHoleBeans != null && index < mHoleBeans.size() ? mHoleBeans.get(index).getRectF() : null;
    }

    public RectF getViewRecF() {
        if (mRecF == null) {
            mRecF = getViewRecF(0);
        }
        return mRecF;
    }

    public interface CallListener {
        void onCall(GuideViewCallable callable, GuideView guideView);
    }

    public interface FinishListener {
        void onFinish(GuideViewCallable callable, GuideView guideView);
    }

    /**
     * Only onSingleTapUp acts. It fires on finger up without waiting out the double-tap delay.
     * Every other callback ignores the event.
     */
    private class GuideGesture implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            GuideViewCallable.this.onTapUp(e);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
