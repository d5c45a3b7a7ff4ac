/*
 * Serves an array of FrameLayout pages to a ViewPager, adding each layout to the container when
 * its page is created and using the layout itself as the page key, which isViewFromObject matches
 * by identity.
 */
package com.ixriza.sdk.game.base.component.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Function: 基础LayoutPageAdapter
 */
public class BaseLayoutPagerAdapter extends PagerAdapter{

    private FrameLayout[] layouts;

    public BaseLayoutPagerAdapter(FrameLayout[] layouts) {
        this.layouts = layouts;
    }

    public void update(FrameLayout[] layouts){
        this.layouts = layouts;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each position always maps to the same layout instance in the array.
        container.addView(layouts[position]);
        return layouts[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the layout that was returned as the page key for this item.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null array counts as no pages.
        return layouts != null ? layouts.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
