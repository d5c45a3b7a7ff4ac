package com.ixriza.sdk.game.base.component.indicator;

import android.support.v4.view.ViewPager;

/**
 * Extends OnPageChangeListener because implementations register themselves as the pager's
 * listener; outside code that needs page events goes through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener{
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    public abstract void setViewPager(ViewPager view);

    /**
     * Binds first, then moves both pager and indicator to initialPosition.
     */
    public abstract void setViewPager(ViewPager view, int initialPosition);

    public abstract void notifyDataSetChanged();

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * @param item
     */
    public abstract void setCurrentItem(int item);

    /**
     * <p>Set a callback listener for the ViewPager's onPageChange() methods.</p>
     *
     * <p>Note that in order for swipe/scroll events to work correctly, the
     * indicator must claim all methods for itself.  This method is provided
     * in the rare case that an outside party must have access to those events.</p>
     *
     * @param listener
     */
    public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);


}
