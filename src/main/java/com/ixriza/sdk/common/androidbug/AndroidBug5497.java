/*
 * Keeps an activity's content child sized to the window's visible frame. A global layout listener
 * reads the visible bottom on each layout pass. When that value changes, it sets the child's
 * height either to that bottom or to the full height remembered on the first pass.
 */
package com.ixriza.sdk.common.androidbug;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决 Android bug 5497：根据可见区域调整内容视图的高度
 */
public class AndroidBug5497 {
    private View mChildOfContent;
    private int mUsableHeightPrevious;
    private FrameLayout.LayoutParams mFrameLayoutParams;
    private int mRootHeight;

    public static void assistActivity(Activity activity) {
        // The instance is not stored, because the registered listener keeps it reachable. Call
        // this after setContentView, since child 0 of the content frame must already exist.
        new AndroidBug5497(activity);
    }

    private AndroidBug5497(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        mFrameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // The full height is captured only once, on the first layout pass.
        if (mRootHeight == 0) {
            mRootHeight = Math.min(mChildOfContent.getRootView().getHeight(), usableHeightNow);
        }
        // mUsableHeightPrevious starts at 0, so the first pass always applies a height.
        if (usableHeightNow != mUsableHeightPrevious) {
            int heightDifference = mRootHeight - usableHeightNow;
            // Only a shrink of more than a fifth resizes. With a root of 2000 and usable 1200, the
            // difference is 800, which is over 400, so the height becomes 1200. Usable 1900 gives
            // a difference of 100 and restores 2000.
            if (heightDifference > (mRootHeight / 5)) {
                int realHeight = mRootHeight - heightDifference;
                mFrameLayoutParams.height = realHeight;
                mChildOfContent.setBottom(realHeight);
            } else {
                mFrameLayoutParams.height = mRootHeight;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

}
