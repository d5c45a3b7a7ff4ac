/*
 * Shows a fixed array of LazyLoadLayout views in a ViewPager and decides when each page loads its
 * data. A page is marked load-on-create at several points: the first entry at construction (the
 * last under RTL), the pager's current item on refresh, and the primary item on each
 * setPrimaryItem. A marked page then loads when it attaches. onPageSelected covers pages that are
 * already attached, posting a load for a selected page that has not loaded yet.
 */
package com.ixriza.sdk.component.widget.lazy;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.gamecore.IxriZaGame;

public class LazyLoadLayoutPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
{
	private LazyLoadLayout[] mLayouts;
	private ViewPager mViewPager;
	private Handler mHandler = new Handler();
	
	public LazyLoadLayoutPagerAdapter(ViewPager viewPager, LazyLoadLayout[] layouts)
	{
		mLayouts = layouts;
		mViewPager = viewPager;
		if(mViewPager != null) {
			mViewPager.addOnPageChangeListener(this);
		}
		if(layouts != null && layouts.length > 0) {
			// 第0项（RTL时为最后一项）设为LoadOnCreate
			int index = 0;
			if (IxriZaGame.isRTL())
			{
				index = layouts.length - 1;
			}
			// For example, three layouts under RTL mark index 2, while three layouts otherwise
			// mark index 0.
			layouts[index].setLoadOnCreate();
		}
	}
	
	public void refresh(LazyLoadLayout[] layouts)
	{
		mLayouts = layouts;
		// A null pager marks no page. It does not call notifyDataSetChanged.
		int index = mViewPager != null ? mViewPager.getCurrentItem() : -1;
		if(layouts != null && layouts.length > 0 && index >= 0 && index < layouts.length) {
			layouts[index].setLoadOnCreate();
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// The layout itself is both the page view and the key object, which is why
		// isViewFromObject compares by identity.
		container.addView(mLayouts[position]);
		return mLayouts[position];
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
	
	@Override
	public int getCount()
	{
		return mLayouts != null ? mLayouts.length : 0;
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	
	@Override
	public void onPageSelected(final int position)
	{
		try
		{
			// An out-of-range position or a null array throws here and the catch below swallows
			// it, so that selection starts no load.
			final LazyLoadLayout layout = mLayouts[position];
			boolean isAttached = layout.isAttached();
			boolean hasLazyLoaded = layout.hasLazyLoaded();
			// A page that is not yet attached is skipped here; it loads later through
			// onAttachedToWindow, because setPrimaryItem marks it load-on-create.
			if(isAttached && !hasLazyLoaded) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						layout.lazyLoad();
					}
				});
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, final int position, Object object)
	{
		if(mLayouts != null && mLayouts.length > position) {
			mLayouts[position].setLoadOnCreate();
		}
		super.setPrimaryItem(container, position, object);
	}
}
