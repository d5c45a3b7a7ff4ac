/*
 * Describes one community tab: its title resource, its position in the pager, and a fragment class
 * created through its no-argument constructor.
 */
package com.ixriza.sdk.gamco.social;

import com.ixriza.sdk.component.BaseFragment;

public class SocialTab {

    private int mTitleResId;
    private int mIndex;
    public Class<? extends BaseFragment> mFragmentClass;

    SocialTab(int titleResId, int index,
              Class<? extends BaseFragment> fragmentClass) {
        mTitleResId = titleResId;
        mFragmentClass = fragmentClass;
        mIndex = index;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getIndex() {return mIndex;}

    /**
     * Returns null and prints the stack trace if the class cannot be instantiated.
     */
    public BaseFragment createFragment() {
        BaseFragment fragment = null;
        try {
            fragment = mFragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
