/*
 * Serves a fixed array of LazyLoadLayout pages to a ViewPager, adding and removing the same view
 * objects, and triggers each page's lazyLoad when it becomes relevant. The constructor and refresh
 * flag the starting or current page to load on attach. setPrimaryItem flags the page the pager
 * settles on, and onPageSelected posts lazyLoad directly for a page that is already attached but
 * not loaded.
 */
package com.ixriza.sdk.game.base.component.widget.lazy;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.gamecore.IxriZaGame;

public class LazyLoadLayoutPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private Handler mHandler;
    private LazyLoadLayout[] mLayouts;
    private ViewPager mViewPager;

    public LazyLoadLayoutPagerAdapter(ViewPager viewPager, LazyLoadLayout[] modules) {
        mHandler = new Handler();
        mLayouts = modules;
        mViewPager = viewPager;
        if (mViewPager != null) {
            // The adapter registers itself as the page listener, so onPageSelected fires as the
            // user swipes.
            mViewPager.addOnPageChangeListener(this);
        }

        if(modules != null && modules.length > 0) {
            // only the first item (last one in RTL) loads once attached
            int firstItem = 0;
            if(IxriZaGame.isRTL()) {
                // For example, with 3 modules in RTL, modules[2] is flagged instead of modules[0].
                firstItem = modules.length - 1;
            }
            modules[firstItem].setLoadOnCreate();
        }
    }

    public void refresh(LazyLoadLayout[] modules) {
        mLayouts = modules;
        // With no pager this is -1, which fails the range check, so no page is flagged. An
        // out-of-range current item is ignored in the same way.
        int pageItem = mViewPager != null ? mViewPager.getCurrentItem() : -1;
        if(modules != null && modules.length > 0 && pageItem >= 0 && pageItem < modules.length) {
            modules[pageItem].setLoadOnCreate();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mLayouts[position]);
        return mLayouts[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mLayouts != null ? mLayouts.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A flagged page loads on its next attach if it has not loaded yet. A page that is already
        // attached and shown is handled by onPageSelected.
        if (mLayouts != null && mLayouts.length > position) {
            mLayouts[position].setLoadOnCreate();
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        try {
            final LazyLoadLayout layout = mLayouts[position];
            boolean isAttached = layout.isAttached();
            boolean hasLazyLoaded = layout.hasLazyLoaded();
            // A detached page that has been flagged loads through its own onAttachedToWindow, and
            // a loaded page needs nothing, so both cases return early.
            if(!isAttached || hasLazyLoaded) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    layout.lazyLoad();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
