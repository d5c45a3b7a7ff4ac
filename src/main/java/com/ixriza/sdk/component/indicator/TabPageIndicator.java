package com.ixriza.sdk.component.indicator;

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

import com.ixriza.sdk.component.R;

/**
 * Shows one tab per ViewPager page and keeps tab selection and pager position in step.
 * setViewPager registers the indicator as the pager's page-change listener and rebuilds the tabs
 * from the adapter's count and titles. Page selections then mark the matching tab and scroll it to
 * the centre, while tab clicks move the pager. Page events are forwarded to the single listener
 * given to setOnPageChangeListener, because the pager's own listener slot is taken. Subclasses
 * pick the layout through isFitScreen and replace the tab content through getCustomTabLayoutId and
 * initCustomTab.
 */
public class TabPageIndicator extends FrameLayout implements PageIndicator {

  private final LinearLayout mTabLayout;
  private final View.OnClickListener mTabClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      // Clicking the current page's tab only notifies the reselect listener; any other tab moves
      // the pager unless the click listener returns true.
      if (mIsTabClickable) {
        TabView tabView = (TabView) view;
        int oldSelected = mViewPager.getCurrentItem();
        // Converts the view's tab position to a page index; the two differ only when mIsRtl is
        // set.
        int newSelected = mapTabIndexToPage(tabView.mIndex);
        if (oldSelected == newSelected) {
          if (mTabReselectedListener != null) {
            mTabReselectedListener.onTabReselected(newSelected);
          }
        } else {
          if (mOnTabClickListener == null || !mOnTabClickListener.onTabClick(oldSelected, newSelected)) {
            mViewPager.setCurrentItem(newSelected, mSmoothScrollPage);
          }
        }
      }
    }
  };
  private boolean mSmoothScrollPage = true;
  protected ViewPager mViewPager;
  private ViewPager.OnPageChangeListener mListener;
  /**
   * Last page index applied to the tabs; notifyDataSetChanged clamps it and applies it again after
   * rebuilding.
   */
  private int mSelectedPageIndex;
  /**
   * Pending centre-scroll; kept across detach so onAttachedToWindow can post it again, and cleared
   * once it runs.
   */
  private Runnable mTabSelector;
  private boolean mIsPagingEnabled = true;

  private HorizontalScrollView mScrollView;
  private OnTabReselectedListener mTabReselectedListener;
  private OnTabClickListener mOnTabClickListener;
  private boolean mIsTabClickable = true;

  private boolean mIsRtl = false;

  public TabPageIndicator(final Context context) {
    this(context, null);
  }

  public TabPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);

    mTabLayout = new LinearLayout(context);

    // isFitScreen runs during construction, before a subclass's own fields are set, so overrides
    // should not depend on them. Fit mode lays the tabs out in a plain row; otherwise they sit in
    // a HorizontalScrollView that fills the viewport when the tabs are narrow.
    if (isFitScreen()) {
      LinearLayout wrapper = new LinearLayout(context);
      wrapper.setOrientation(LinearLayout.HORIZONTAL);
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      addView(wrapper, params);

      wrapper.addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    } else {
      this.mScrollView = new HorizontalScrollView(context);
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      addView(mScrollView, params);
      mScrollView.setHorizontalScrollBarEnabled(false);
      mScrollView.setFillViewport(true);
      mScrollView.addView(mTabLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  public void setOnTabReselectedListener(OnTabReselectedListener listener) {
    mTabReselectedListener = listener;
  }

  public void setOnTabClickListener(OnTabClickListener listener) {
    mOnTabClickListener = listener;
  }

  public void setSmoothScrollPage(boolean smoothScrollPage) {
    this.mSmoothScrollPage = smoothScrollPage;
  }

  private void animateToTab(final int position) {
    final View tabView = mTabLayout.getChildAt(position);
    // Only the latest selection scrolls; an earlier pending scroll is dropped.
    if (mTabSelector != null) {
      removeCallbacks(mTabSelector);
    }
    mTabSelector = new Runnable() {
      public void run() {
        // In fit-screen mode there is no scroll view, and running the selector only clears the
        // field.
        if (mScrollView != null) {
          // Centres the tab: with tab left 300, tab width 100 and indicator width 400, scrollPos
          // is 300 - (400 - 100) / 2 = 150. Posting the selector lets these values come from a
          // finished layout.
          final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
          mScrollView.smoothScrollTo(scrollPos, 0);
        }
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

  public View getCustomTabView(int pageIndex) {
    return mTabLayout.getChildAt(mapPageIndexToTab(pageIndex));
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The field is kept, so the same scroll is posted again on the next attach.
    if (mTabSelector != null) {
      removeCallbacks(mTabSelector);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // With paging disabled both methods return false, so this view neither intercepts nor consumes
    // touches, while the tabs still get their own events.
    return mIsPagingEnabled && super.onTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return mIsPagingEnabled && super.onInterceptTouchEvent(event);
  }

  public void setPagingEnabled(boolean enabled) {
    this.mIsPagingEnabled = enabled;
  }

  public void setTabClickable(boolean tabClickable) {
    this.mIsTabClickable = tabClickable;
  }

  private void addTab(int index, CharSequence text) {
    TabView tabView = new TabView(getContext());
    tabView.mIndex = index;
    tabView.setFocusable(true);
    tabView.setOnClickListener(mTabClickListener);
    // A positive custom layout id makes the tab fill itself through initCustomTab; otherwise the
    // title goes into the default layout's tv_title.
    if (getCustomTabLayoutId() > 0) {
      initCustomTab(tabView, index);
    } else {
      initDefaultTab(tabView, text);
    }
    if (isFitScreen()) {
      // Width 0 with weight 1 gives each tab an equal share of the row in fit mode; otherwise each
      // tab wraps its content.
      mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    } else {
      mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (mListener != null) {
      mListener.onPageScrollStateChanged(state);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (mListener != null) {
      mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position) {
    // The tabs are updated before the external listener sees the selection.
    setCurrentIndicatorItem(position);
    if (mListener != null) {
      mListener.onPageSelected(position);
    }
  }

  @Override
  public void setViewPager(ViewPager view) {
    // Rebinding the same pager does nothing. A different pager replaces the previous one, whose
    // listener is cleared first, even if the new pager then fails the adapter check.
    if (mViewPager == view) {
      return;
    }
    if (mViewPager != null) {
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
    // Requires a bound pager, since the adapter is read from mViewPager; all tabs are recreated on
    // every call.
    mTabLayout.removeAllViews();
    PagerAdapter adapter = mViewPager.getAdapter();
    final int N = adapter.getCount();
    for (int i = 0; i < N; i++) {
      CharSequence title = adapter.getPageTitle(i);
      addTab(i, title);
    }
    // Keeps the selection in range after pages are removed: with 3 pages, index 5 becomes 2. With
    // no pages the index is left as it is.
    if (N > 0 && mSelectedPageIndex >= N) {
      mSelectedPageIndex = N - 1;
    }
    // Also moves the pager to that page.
    setCurrentItem(mSelectedPageIndex);
    requestLayout();

    // Reset the tab layout's x offset if it has shifted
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
    // setViewPager has already applied the stored index; this then moves both the tabs and the
    // pager to initialPosition.
    setCurrentItem(initialPosition);
  }

  public int getTabCount() {
    return (mTabLayout != null) ? mTabLayout.getChildCount() : 0;
  }

  /**
   * With mIsRtl set and 5 tabs, page 0 maps to tab 4. The mapping is its own inverse, which is why
   * mapTabIndexToPage does the same. With no tabs every index maps to 0.
   */
  public int mapPageIndexToTab(int index) {
    int tabCount = getTabCount();
    if (tabCount <= 0) {
      index = 0;
    } else if (mIsRtl) {
      index = tabCount - 1 - index;
    }
    return index;
  }

  public int mapTabIndexToPage(int index) {
    int tabCount = getTabCount();
    if (tabCount <= 0) {
      index = 0;
    } else if (mIsRtl) {
      index = tabCount - 1 - index;
    }
    return index;
  }

  public void setCurrentIndicatorItem(int pageIndex) {
    final int tabCount = getTabCount();
    mSelectedPageIndex = pageIndex;
    int tabIndex = mapPageIndexToTab(pageIndex);
    // Exactly one child is selected when tabIndex is in range; an index out of range deselects all
    // tabs and scrolls nowhere.
    for (int i = 0; i < tabCount; i++) {
      View child = mTabLayout.getChildAt(i);
      final boolean isSelected = (i == tabIndex);
      child.setSelected(isSelected);
      if (isSelected) {
        animateToTab(tabIndex);
      }
    }
  }

  @Override
  public void setCurrentItem(int item) {
    // Without a bound pager nothing changes, not even the stored index.
    if (mViewPager != null) {
      setCurrentIndicatorItem(item);
      // If the page changes, the pager reports it back through onPageSelected, which applies the
      // same selection again.
      mViewPager.setCurrentItem(item, mSmoothScrollPage);
    }
  }

  @Override
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    mListener = listener;
  }

  protected boolean isFitScreen() {
    return false;
  }

  /**
   * A value above 0 is a layout resource for every tab; TabView inflates it and initCustomTab
   * fills it instead of the default title.
   */
  protected int getCustomTabLayoutId() {
    return -1;
  }

  protected void initCustomTab(View tabView, int index) {

  }

  private void initDefaultTab(TabView tabView, CharSequence text) {
    // The default layout must contain a TextView with id tv_title.
    TextView titleView = (TextView) tabView.findViewById(R.id.tv_title);
    titleView.setText(text);
  }

  public interface OnTabClickListener {

    /**
     * Returning true consumes the click and the pager stays on its page; both arguments are page
     * indices.
     */
    boolean onTabClick(int previousTabIndex, int currentTabIndex);
  }

  public interface OnTabReselectedListener {

    void onTabReselected(int position);
  }

  private class TabView extends FrameLayout {

    /**
     * Tab position in the row, mapped to a page index on click.
     */
    private int mIndex;

    public TabView(Context context) {
      super(context, null);
      initView();
    }

    private void initView() {
      Context context = getContext();
      // Inflated with attachToRoot true, so the layout's root becomes a child of this TabView.
      LayoutInflater.from(context).inflate(getCustomTabLayoutId() > 0 ? getCustomTabLayoutId() :
          R.layout.ixriza_base_tab_indicator, this, true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
