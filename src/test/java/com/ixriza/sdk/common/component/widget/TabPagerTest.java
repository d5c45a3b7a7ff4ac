/*
 * Tests SmartTabLayout bound to BaseViewPager with a two-page adapter: tab selection follows the
 * pager, the tab click listener gets the position and whether that tab was already shown, and
 * swipes are ignored while paging is off. show() binds the tabs to the pager, lays both out at
 * fixed sizes and drains the main looper; the first test sets the custom tab view and click
 * listener before show(). swipeLeft drags across most of the pager's width to move to the next
 * page.
 */
package com.ixriza.sdk.common.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.common.component.widget.smarttablayout.SmartTabLayout;
import com.ixriza.sdk.common.component.widget.viewpager.BaseViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabPagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BaseViewPager pager = new BaseViewPager(activity);
    private final SmartTabLayout tabs = new SmartTabLayout(activity);

    private void show() {
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own view, so a view belongs to the object only when they
                // are the same instance.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        tabs.setViewPager(pager);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs, new LinearLayout.LayoutParams(800, 100));
        // A fixed width of 800 gives the swipe distances below a known share of the pager.
        root.addView(pager, new LinearLayout.LayoutParams(800, 1000));
        activity.setContentView(root);
        // Draining the main looper runs the posted layout and tab updates before the tests read
        // them.
        ShadowLooper.idleMainLooper();
    }

    private void swipeLeft() {
        // The drag goes from x = 700 to x = 100 in six 100-pixel moves over 70 ms, 600 of 800
        // pixels leftward, enough to move to the next page.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, 500, 0));
        for (int i = 1; i <= 6; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 700 - i * 100, 500, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 100, 500, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsFollowThePagerAndATapOnTheShownTabIsReportedAsReselected() {
        List<String> clicks = new ArrayList<>();
        tabs.setCustomTabView((container, position, adapter) -> new TextView(activity));
        // add always returns true, so the listener returns true only for tab 0; the pager then
        // stays on page 1 after tab 0 is tapped, which the last assert checks.
        tabs.setOnTabClickListener((position, reselected) -> clicks.add(position + ":" + reselected) && position == 0);
        show();
        assertTrue(tabs.getTabAt(0).isSelected());

        // Changing the page in code moves the selection to tab 1 and clears it from tab 0.
        pager.setCurrentItem(1);
        assertTrue(tabs.getTabAt(1).isSelected());
        assertFalse(tabs.getTabAt(0).isSelected());

        tabs.getTabAt(1).performClick();
        tabs.getTabAt(0).performClick();
        // Tab 1 was the shown page, so it is reported as reselected; tab 0 was not.
        assertEquals("[1:true, 0:false]", clicks.toString());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void pagerIgnoresSwipesWhilePagingIsOff() {
        show();
        // With paging off the same swipe leaves page 0 shown, and with paging on again it moves to
        // page 1.
        pager.setPagingEnabled(false);
        swipeLeft();
        assertEquals(0, pager.getCurrentItem());
        pager.setPagingEnabled(true);
        swipeLeft();
        assertEquals(1, pager.getCurrentItem());
    }
}
