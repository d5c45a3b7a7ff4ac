package com.ixriza.sdk.game.base.component.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixriza.sdk.component.BaseFragment;

import java.util.List;

/**
 * Function: 基础FragmentPagerAdapter
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter{

    private List<BaseFragment> mFragments;
    private List<String> mTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    public void update(List<String> titles, List<BaseFragment> fragments){
        mTitles = titles;
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports a fragment at its index in the current list, so after update() a kept fragment
        // moves to its new slot. A fragment not found is reported as removed.
        for(int index=0;index<mFragments.size();index++){
            BaseFragment fragment = mFragments.get(index);
            if(object == (Object)fragment){
                return index;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public long getItemId (int position){
        // Ids follow the fragment instance, so a replaced fragment gets its own key.
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With titles set, the list needs an entry for every fragment position.
        return mTitles != null ? mTitles.get(position) : "";
    }
}
