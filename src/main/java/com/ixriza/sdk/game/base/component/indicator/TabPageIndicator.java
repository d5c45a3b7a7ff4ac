/*
 * A tab strip that mirrors a ViewPager: it builds one tab per adapter page from the page title,
 * highlights and centers the tab for the selected page, and moves the pager when a tab is clicked.
 * The tabs sit in a LinearLayout that is either wrapped in a HorizontalScrollView or, when
 * isFitScreen is true, shares the width equally inside a fixed parent. The indicator registers
 * itself as the pager's page-change listener and forwards each event to the one outside listener
 * set through setOnPageChangeListener. Page indexes and tab indexes are kept apart by
 * mapPageIndexToTab and mapTabIndexToPage, which mirror them when mIsRtl is true.
 * notifyDataSetChanged reads the pager's adapter, so setViewPager must come before it.
 */
package com.ixriza.sdk.game.base.component.indicator;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.game.base.R;

/**
 * A TabPageIndicator is a titled tab strip/stack that controls a ViewPager to
 * provide navigation between pages.
 *
 */
public class TabPageIndicator extends FrameLayout implements PageIndicator{
    /**
     * Callback interface for responding to clicks on tabs.
     */
    public interface OnTabClickListener {
    	/**
    	 * Called when a tab is clicked.
    	 *
    	 * @param currentPage in TabPageIndicator the position of the current page
    	 * @param newPage in TabPageIndicator the position of the page which was selected
    	 * @return true to prevent page flip to new page
    	 */
        boolean onTabClick(int currentPage, int newPage);
    }
    /**
     * Called from the tab click handler when the clicked tab's page equals the pager's current
     * item; in that case no page change happens.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }
    protected ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private OnTabClickListener mOnTabClickListener;
    private OnTabReselectedListener mTabReselectedListener;
    private final LinearLayout mTabLayout;
    private HorizontalScrollView mScrollView;
    /**
     * Holds a page index, not a tab index, so it survives a rebuild of the tabs in
     * notifyDataSetChanged.
     */
    private int mSelectedPageIndex;
    /**
     * The pending centering scroll is kept so that onDetachedFromWindow can cancel it and
     * onAttachedToWindow can post it again.
     */
    private Runnable mTabSelector;
    /**
     * The steps run in this order: clicks are ignored while disabled, and the tab index is mapped
     * to a page. A click on the current page only notifies the reselect listener. Otherwise the
     * click listener can veto the change by returning true. The pager change then comes back
     * through onPageSelected, which updates the highlight.
     */
    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	if (!mIsTabClickable) {
        		return;
        	}
            TabView tabView = (TabView)view;
            final int oldSelected = mViewPager.getCurrentItem();
            final int newSelected = mapTabIndexToPage(tabView.mIndex);
            if (oldSelected == newSelected) {
                if (mTabReselectedListener != null) {
                    mTabReselectedListener.onTabReselected(newSelected);
                }
                return;
            }
            if (mOnTabClickListener != null) {
            	if (mOnTabClickListener.onTabClick(oldSelected, newSelected)) {
                	return;
                }
            }           
            mViewPager.setCurrentItem(newSelected, mSmoothScrollPage);
        }
    };
    
    private boolean mSmoothScrollPage = true;
    private boolean mIsPagingEnabled = true;
    private boolean mIsTabClickable = true;
    private boolean mIsRtl = false;
    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new LinearLayout(context);
        // This runs during construction, before a subclass's own field initializers, so an
        // override must not depend on subclass fields.
        if (isFitScreen()) {
        	LinearLayout layoutParent = new LinearLayout(context);
        	layoutParent.setOrientation(LinearLayout.HORIZONTAL);
            addView(layoutParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layoutParent.addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			mScrollView = new HorizontalScrollView(context);
	        addView(mScrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        mScrollView.setHorizontalScrollBarEnabled(false);
	        // Fill viewport stretches a strip narrower than the indicator to its full width.
	        mScrollView.setFillViewport(true);
	        mScrollView.addView(mTabLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));		
		}

    }
    
    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }
    
    /**
     * A listener for determining if the user clicks a tab. 
     * @param onTabClickListener
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener){
    	mOnTabClickListener = onTabClickListener;
    }
    
    /**
     * Determines if the page will scroll smoothly or jump when changing tabs. Defaults to true.
     * @param smooth
     */
    public void setSmoothScrollPage(boolean smooth){
    	mSmoothScrollPage = smooth;
    }
    
    /**
     * Scrolls the indicator so the selected tab shows in the center. Keeps track 
     * of the runnable so <code>onDetachedFromWindow</code> can remove it.
     * @param position the position of the selected tab.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
            	if (mScrollView != null) {
            		// For example, a tab with left 300 and width 100 in a 400-wide indicator gives
            		// 300 - (400 - 100) / 2 = 150, which puts the tab in the center. The scroll is
            		// posted so that it runs after layout has given the tab its position.
            		final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                    mScrollView.smoothScrollTo(scrollPos, 0);
				}
                // Cleared after running so that a later attach does not post a scroll that has
                // already finished.
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }
    
    public View getCustomTabView(int position) {
    	return mTabLayout.getChildAt(mapPageIndexToTab(position));
	}
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// When paging is disabled this returns false without calling super, so the touch is
    	// neither consumed here nor intercepted from the children.
    	return mIsPagingEnabled && super.onTouchEvent(ev);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {  	
    	return mIsPagingEnabled && super.onInterceptTouchEvent(ev);
    }   

    /**
     * Enable or disable paging with touch scrolling.
     * @param enabled
     */
    public void setPagingEnabled(boolean enabled){
    	mIsPagingEnabled = enabled;
    }
    
    /**
     * Enable or disable tab click
     * @param enabled
     */
    public void setTabClickable(boolean enabled){
    	mIsTabClickable = enabled;
    }
    
    private void addTab(int index, CharSequence text) {
        TabView tabView = new TabView(getContext());
        tabView.mIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        // The same check on getCustomTabLayoutId picks the inflated layout in TabView, so the init
        // method always matches the layout.
        if (getCustomTabLayoutId() > 0) {
        	initCustomTab(tabView, index);
		} else {
			initDefaultTab(tabView, text);
		}
        // In fit-screen mode a width of 0 with weight 1 gives every tab an equal share. Otherwise
        // tabs wrap their content and the scroll view handles any overflow.
        if (isFitScreen()) {
        	mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		} else {
			mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
    }

    /**
     * View Pager Listener
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (mListener != null) {
            mListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // The highlight is updated before the outside listener runs.
        setCurrentIndicatorItem(arg0);
        if (mListener != null) {
            mListener.onPageSelected(arg0);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early and does not rebuild the tabs; call
        // notifyDataSetChanged to rebuild them.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // setOnPageChangeListener replaces the pager's single listener, so outside code must
            // listen through this indicator's setOnPageChangeListener.
            mViewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();       
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Clamps a stale selection; for example, with count 3 and a stored 5 the selection becomes
        // 2. With count 0 the stored value is kept.
        if (mSelectedPageIndex >= count && count > 0) {
            mSelectedPageIndex = count - 1;
        }
        setCurrentItem(mSelectedPageIndex);
        requestLayout();  
        // After 100 ms this resets any horizontal translation of the tab layout to 0. The Handler
        // uses the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mTabLayout.getX() != 0) {
					mTabLayout.setX(0);
				}
				
			}
		}, 100);
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Runs after binding so that the initial position overrides the rebuilt selection.
        setCurrentItem(initialPosition);
    }
    

	public int getTabCount() {
		return mTabLayout != null ? mTabLayout.getChildCount() : 0;
	}

	/**
	 * The mapping is its own inverse; with mIsRtl and 5 tabs, page 1 maps to tab 3 and tab 3 maps
	 * back to page 1. With no tabs it returns 0.
	 */
	public int mapPageIndexToTab(int position) {
		int count = getTabCount();
		if (count <= 0) {
			return 0;
		}
		int tab = position;
        if (mIsRtl) {
            tab =  count - 1 - tab;
        }
		return tab;       
	}
	
    public int mapTabIndexToPage(int position) {
        int count = getTabCount();
        if (count <= 0) {
            return 0;
        }
        int page = position;
        if (mIsRtl) {
            page =  count - 1 -  page;
        }
        return page;
    }
	
    /**
     * Exactly one child is selected when the mapped index is in range; an out-of-range index
     * clears every tab and skips the scroll.
     */
    public void setCurrentIndicatorItem(int item) {
    	final int count = getTabCount();
        mSelectedPageIndex = item;
        item = mapPageIndexToTab(item);
        for (int i = 0; i < count; i++) {
            View child = mTabLayout.getChildAt(i);
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }
	
    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            return;
        }
        setCurrentIndicatorItem(item);
        // If the page actually changes, the pager calls onPageSelected, which runs
        // setCurrentIndicatorItem a second time with the same page.
        mViewPager.setCurrentItem(item, mSmoothScrollPage);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * mIndex is the tab's position in the strip; the click handler maps it to a page.
     */
    private class TabView extends FrameLayout {
        private int mIndex;

        public TabView(Context context) {
            super(context, null);           
            initView();
        }

        private void initView() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int layoutId = getCustomTabLayoutId();
            // The layout is attached directly to this FrameLayout.
            inflater.inflate(layoutId > 0 ? layoutId : R.layout.ixriza_base_tab_indicator, this, true);
        }

        @Override
        public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }

    }

    private void initDefaultTab(TabView view, CharSequence text) {
    	// The default layout must contain a TextView with id tv_title.
    	TextView iconView = (TextView) view.findViewById(R.id.tv_title);
		iconView.setText(text);
	}

	/**
	 * Any value of 0 or less selects the built-in layout. Subclasses return a positive layout id
	 * and fill it in initCustomTab.
	 */
	protected int getCustomTabLayoutId() {		
		return -1;
	}

	/**
	 * Hook for custom tab layouts; the position passed is the adapter index given to addTab.
	 */
	protected void initCustomTab(View view, int position) {
		
	}

	/**
	 * Subclasses return true for equal-width tabs with no scrolling.
	 */
	protected boolean isFitScreen() {
		return false;
	}




	
}
