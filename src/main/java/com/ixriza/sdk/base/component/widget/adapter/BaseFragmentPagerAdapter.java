/*
 * Pager adapter over caller-supplied lists of fragments and titles; update swaps both lists and
 * notifies the pager. Positions and ids are based on fragment identity, so fragments that survive
 * an update are kept and replaced ones are dropped.
 */
package com.ixriza.sdk.base.component.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixriza.sdk.base.component.BaseSdkFragment;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BaseSdkFragment> mFragments;
    private List<String> mTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<BaseSdkFragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    public void update(List<String> newTitles, List<BaseSdkFragment> newFragments) {
        mTitles = newTitles;
        mFragments = newFragments;
        notifyDataSetChanged();
    }

    /**
     * A fragment still in the list reports its new index. Any other object is reported as
     * removed, so the pager drops it.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = 0;
        for (; index < mFragments.size(); index++) {
            if (object == mFragments.get(index)) {
                return index;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter finds existing fragments by item id, so a different fragment at the
        // same index gets a new id instead of reusing the old one.
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, but getItem and getItemPosition still need a non-null
        // list.
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every tab label is empty; with titles, the list needs an entry for each
        // position.
        return mTitles != null ? mTitles.get(position) : "";
    }
}
