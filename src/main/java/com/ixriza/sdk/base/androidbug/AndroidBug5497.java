/*
 * Keeps the first child of the activity's content frame as tall as the window's visible display
 * frame, so the layout follows that frame when it shrinks or grows. assistActivity creates an
 * instance that registers a global layout listener on that child. The listener is the only thing
 * holding the instance. On each layout pass the listener measures the visible height and, only
 * when it differs from the last measured value, shifts the child's height by the same amount and
 * requests a new layout.
 */
package com.ixriza.sdk.base.androidbug;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixriza.sdk.base.utils.LogUtil;

public class AndroidBug5497 {
    /**
     * First child of android.R.id.content; its layout height is what this class rewrites.
     */
    private View mChildOfContent;
    /**
     * Visible height from the previous layout pass; 0 means not measured yet.
     */
    private int mUsableHeightPrevious;
    private FrameLayout.LayoutParams mFrameLayoutParams;

    /**
     * Height last given to the child; 0 means not set yet.
     */
    private int mLastHeight;
    private int mRootHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497(activity);
    }

    private AndroidBug5497(Activity activity) {
        // Must be called after setContentView, otherwise getChildAt(0) below returns null and the
        // listener registration throws.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        mFrameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    /**
     * Example: first pass, usable 1800 and root 1920 gives 1800 for both stored values. Usable
     * then drops to 1000, so the difference is 800 and the new height is 1800 - 800 = 1000. Back
     * at 1800, the difference is -800, giving 1000 + 800 = 1800.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // The first pass only records a baseline, so the height changes only on a later pass.
        if (mUsableHeightPrevious == 0){
            mUsableHeightPrevious = usableHeightNow;
        }
        int rootViewHeight = mChildOfContent.getRootView().getHeight();
        LogUtil.d("AndroidBug5497 rootViewHeight:" + rootViewHeight);

        int realHeight = Math.min(rootViewHeight, usableHeightNow);
        mRootHeight = realHeight;
        if (mLastHeight == 0){
            mLastHeight = realHeight;
        }
        LogUtil.d("AndroidBug5497 usableHeightNow:" + usableHeightNow + " mRootHeight:" + mRootHeight);
        if (usableHeightNow != mUsableHeightPrevious) {
            int heightDifference = mUsableHeightPrevious - usableHeightNow;
            LogUtil.d("AndroidBug5497 heightDifference:" + heightDifference + " mLastHeight:" + mLastHeight);
            realHeight = mLastHeight - heightDifference;
            // Caps the result at the smaller of root and usable height, so a large negative
            // difference can't make the child taller than the visible area.
            if (realHeight > mRootHeight){
                LogUtil.d("AndroidBug5497 mRootHeightIsReal:" + mRootHeight);
                realHeight = mRootHeight;
            }
            LogUtil.d("AndroidBug5497 realHeight:" + realHeight);
            setChildOfContentHeight(realHeight);
            mLastHeight = realHeight;
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private void setChildOfContentHeight(int realHeight) {
        if (mFrameLayoutParams == null || mChildOfContent == null){
            return;
        }
        mFrameLayoutParams.height = realHeight;
        // Moves the bottom edge at once, ahead of the layout pass that requestLayout schedules.
        mChildOfContent.setBottom(realHeight);
        mChildOfContent.requestLayout();
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height in pixels of the part of the window not covered by system windows.
        return r.bottom - r.top;
    }
}
