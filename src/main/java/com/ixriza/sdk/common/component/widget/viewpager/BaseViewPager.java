/*
 * Gates both touch entry points on one flag. With paging off, the pager neither takes touches from
 * its children nor scrolls on drags.
 */
package com.ixriza.sdk.common.component.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still changes the page.
 */
public class BaseViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture to the child views.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without this gate, a touch that no child consumed would still drag the page.
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
