/*
 * A guide step that cuts holes into the shared GuideView overlay and waits for a tap before moving
 * on. call takes the overlay from the Guider, installs a gesture detector unless the type is NONE,
 * hands the holes to the view, notifies the CallListener, then redraws. A single tap up is checked
 * against the gesture type and, for OBJECT_TAP_UP, against the first hole's screen rectangle. A
 * match goes to the FinishListener if one is set; otherwise it goes to finish, which releases this
 * step and advances the Guider.
 */
package com.ixriza.sdk.game.base.component.guide;

import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixriza.sdk.game.base.utils.ViewHelper;

import java.util.List;

public class GuideViewCallable extends GuideCallable implements IGuideCallable {
    private GuideGestureType mGestureType; // 当前手势的类型
    private GuideView mGuideView;
    private GestureDetectorCompat mDetector;
    private CallListener mCallListener;
    private FinishListener mFinishListener;
    private RectF mRecF;
    private List<HoleBean> mHoleBeans;

    @Override
    public void call(Guider guider) {
        super.call(guider);
        // A null guider leaves nothing to draw on, so the step stays idle.
        if (mGuider == null) {
            return;
        }
        mGuideView  = mGuider.getGuideView();
        resetGuideView();
        triggerOnCall();
        mGuideView.postInvalidate();
    }

    private void resetGuideView() {
        if (mGestureType != GuideGestureType.NONE) {
            //将所有的手势事件都转发到当前类的Gesture内部类
            if (mDetector == null) {
                GuideGesture gesture = new GuideGesture();
                mDetector = new GestureDetectorCompat(mGuider.getContext(), gesture);
                mDetector.setOnDoubleTapListener(gesture);
            }
            mGuideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mDetector != null && mDetector.onTouchEvent(event);
                }
            });
        }
        //设置洞洞
        mGuideView.setHole(mHoleBeans);
    }

    @Override
    public void release() {
        // Gesture type, holes and the cached rectangle stay set, while the view, detector and both
        // listeners are dropped, so a reused callable needs its listeners set again.
        super.release();
        //撤销手势事件并销毁
        if (mGuideView != null) {
            mGuideView.setOnTouchListener(null);
            ViewHelper.removeAllSubViews(mGuideView);
        }
        mGuideView = null;
        mDetector = null;
        mCallListener = null;
        mFinishListener = null;
    }

    public void setCallListener(CallListener callListener) {
        mCallListener = callListener;
    }

    public void setFinishListener(FinishListener finishListener) {
        mFinishListener = finishListener;
    }

    public void setGestureType(GuideGestureType type) {
        mGestureType = type;
    }

    public void setHoleBeans(List<HoleBean> holeBeans) {
        mHoleBeans = holeBeans;
    }

    private void triggerOnCall() {
        if (mCallListener != null) {
            mCallListener.onCall(this, mGuideView);
        }
    }

    /**
     * Returns true when a listener took the tap; the step then advances only if that listener
     * calls finish on the callable.
     */
    private boolean triggerOnFinish() {
        if (mFinishListener != null) {
            mFinishListener.onFinish(this, mGuideView);
            return true;
        }
        return false;
    }

    private void onFinish() {
        if (!triggerOnFinish()) {
            super.finish();
        }
    }

    /**
     * Taps are compared in raw screen coordinates, the same space as the hole location that
     * HoleBean takes from getLocationOnScreen. Example: a hole at (100, 200) sized 50 by 40 spans
     * 100..150 by 200..240 with inclusive bounds, so a tap at (120, 210) finishes and one at (160,
     * 210) is ignored. Any other type never finishes here.
     */
    private void onTapUp(MotionEvent e) {
        if (mGestureType == GuideGestureType.TAP_UP) {
            onFinish();
        } else if (mGestureType == GuideGestureType.OBJECT_TAP_UP) {
            getViewRecF();
            // With no hole to aim at, any tap finishes.
            if (mRecF == null) {
                onFinish();
                return;
            }
            if (e.getRawX() >= mRecF.left && e.getRawX() <= mRecF.right
                    && e.getRawY() >= mRecF.top && e.getRawY() <= mRecF.bottom) {
                onFinish();
            }
        }
    }

    /**
     * Null when there are no holes or the index is past the end.
     */
    public RectF getViewRecF(int index) {
        if (mHoleBeans != null && index < mHoleBeans.size()) {
            return mHoleBeans.get(index).getRectF();
        }
        return null;
    }

    /**
     * Computed from the first hole on first use and then cached; later setHoleBeans calls do not
     * refresh it.
     */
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
     * 用于控制当前展示窗口的手势触发
     *
     * 当配置的手势条件触发的时候，会触发finish方法
     */
    private class GuideGesture implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {


        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Only this callback acts on the step; every callback here returns false.
            onTapUp(e);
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
    }
}
