/*
 * A LinearLayout whose subclass fetches its data in lazyLoad. It records whether it is attached to
 * a window. When setLoadOnCreate has marked it, attaching posts one lazyLoad unless
 * setHasLazyLoad(true) has recorded a load; nothing here sets that flag, so subclasses must.
 */
package com.ixriza.sdk.component.widget.lazy;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class LazyLoadLayout extends LinearLayout
{
	private boolean mLoadOnCreate = false;
	private boolean mIsAttached = false;
	private boolean mHasLazyLoad = false;
	
	public LazyLoadLayout(Context context)
	{
		super(context);
	}
	
	public LazyLoadLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public boolean hasLazyLoaded()
	{
		return mHasLazyLoad;
	}
	
	public void setHasLazyLoad(boolean loaded)
	{
		mHasLazyLoad = loaded;
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		mIsAttached = true;
		if(mLoadOnCreate && !hasLazyLoaded())
		{
			// Posting runs the load after the attach pass finishes, on the looper of the thread
			// that calls onAttachedToWindow.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					lazyLoad();
				}
			});
		}
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Cleared so that LazyLoadLayoutPagerAdapter.onPageSelected does not start a load for a
		// page that has left the window.
		mIsAttached = false;
	}
	
	public boolean isAttached()
	{
		return mIsAttached;
	}
	
	public void setLoadOnCreate()
	{
		mLoadOnCreate = true;
	}
	
	//pull data
	public abstract void lazyLoad();
}
