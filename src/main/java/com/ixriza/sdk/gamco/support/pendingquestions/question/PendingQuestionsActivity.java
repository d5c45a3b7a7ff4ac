/*
 * Shows a two-tab support screen whose pager holds a pending-questions fragment and a hot-issues
 * fragment. Swiping is off, so only taps on the two tab labels change pages. A tap is mapped to a
 * pager index, and the pager's page-selected callback then sets the title, marks the new tab and
 * clears the tab stored from the last selection. After the first layout the two labels are made
 * the same width. The header button opens the screen for closing pending questions.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.question;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.common.component.layout.LayoutObservable;
import com.ixriza.sdk.common.component.layout.LayoutSubscriber;
import com.ixriza.sdk.common.component.widget.viewpager.BaseViewPager;
import com.ixriza.sdk.component.BaseFragment;
import com.ixriza.sdk.game.base.component.widget.adapter.BaseFragmentPagerAdapter;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.HotIssuesFragment;
import com.ixriza.sdk.utils.ViewUtil;

import java.util.Arrays;
import java.util.List;

public class PendingQuestionsActivity extends BaseSdkActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private BaseViewPager mViewPager;

    private SendButton mCloseBtn;

    private TextView mTvPendingQuestions;

    private TextView mTvHotIssues;

    private BaseFragment mPendingQuestionsFragment;

    private BaseFragment mHotIssuesFragment;

    private TextView mTvTitle;

    private List<BaseFragment> mFragments;

    private List<String> mTitles;

    private List<TextView> mTabButtons;

    /**
     * Index of the tab currently marked selected; onPageSelected reads it to clear the old tab
     * before storing the new position.
     */
    private int mLastSelectedIndex = 0;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mCloseBtn = (SendButton) findViewById(R.id.send_btn);
        mCloseBtn.setTextColor(getResources().getColor(R.color.ixriza_pending_questions_closed_button));
        mTvTitle = (TextView) findViewById(R.id.title);
        mCloseBtn.setText(getString(R.string.sdk_support_closed_button));
        mCloseBtn.setVisibility(View.VISIBLE);
        mCloseBtn.setOnClickListener(this);

        mTvPendingQuestions = (TextView) findViewById(R.id.pending_question_tv);
        mTvHotIssues = (TextView) findViewById(R.id.hot_issues_tv);
        mViewPager = (BaseViewPager) findViewById(R.id.view_pager);

        mTvHotIssues.setOnClickListener(this);
        mTvPendingQuestions.setOnClickListener(this);

        // With paging off, page changes come only from setCurrentItem in triggerPageSelected.
        mViewPager.setPagingEnabled(false);
        mViewPager.addOnPageChangeListener(this);

        // The title, fragment and tab lists share one index order (0 pending questions, 1 hot
        // issues), so each position looks up all three by the same index.
        mTitles = Arrays.asList(getString(R.string.sdk_pending_questions_view_title), getString(R.string.sdk_support_hot_issues_title));
        mPendingQuestionsFragment = new PendingQuestionsFragment();
        mHotIssuesFragment = new HotIssuesFragment();
        mFragments = Arrays.asList(mPendingQuestionsFragment, mHotIssuesFragment);
        mTabButtons = Arrays.asList(mTvPendingQuestions, mTvHotIssues);

        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), null, mFragments));
        mLastSelectedIndex = 0;
        mViewPager.setCurrentItem(mLastSelectedIndex);
        // The first tab is marked here directly rather than through a page-change callback,
        // because the pager already sits at index 0.
        setTabSelected(mLastSelectedIndex);

        // Measured widths are only valid after layout, so the resize waits for the first layout
        // callback on the pending-questions label.
        new LayoutObservable().listen(mTvPendingQuestions).firstSubscribe(new LayoutSubscriber() {
            @Override
            public void onCall(int time) {
                super.onCall(time);
                resetTabButton();
            }
        });
    }

    /**
     * Widens the narrower label to the wider one's measured width; for example, widths 120 and 90
     * set the hot-issues label to 120, and equal widths change nothing.
     */
    private void resetTabButton() {
        int pendingQuestionTabWidth = mTvPendingQuestions.getMeasuredWidth();
        int hotIssuesTabWidth = mTvHotIssues.getMeasuredWidth();
        if (pendingQuestionTabWidth != hotIssuesTabWidth) {
            if (pendingQuestionTabWidth > hotIssuesTabWidth) {
                ViewUtil.setWidth(mTvHotIssues, pendingQuestionTabWidth);
            } else {
                ViewUtil.setWidth(mTvPendingQuestions, hotIssuesTabWidth);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Any other clicked view is treated as a tab label.
        if (view == mCloseBtn) {
            SdkActivityManager.openClosePendingQuestionsActivity(this);
        } else {
            triggerPageSelected(view);
        }
    }

    private void triggerPageSelected(View view) {
        // indexOf gives -1 for views outside the tab list, which the range check ignores, and
        // tapping the tab already shown does nothing.
        int index = mTabButtons.indexOf(view);
        if (index >= 0 && index < mTabButtons.size()) {
            if (index != mViewPager.getCurrentItem()) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Only sets the selected state; clearing the previous tab is left to onPageSelected.
     */
    private void setTabSelected(int index) {
        mTvTitle.setText(mTitles.get(index));
        mTabButtons.get(index).setSelected(true);
    }


    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_pending_questions_page;
    }

    @Override
    protected View getCustomHeader() {
        // The header is inflated without a parent, so the base activity decides where it is
        // attached.
        return LayoutInflater.from(this).inflate(R.layout.ixriza_social_board_post_header, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Marks the new tab, clears the tab recorded by the last selection, then stores this
        // position for the next change.
        setTabSelected(position);
        mTabButtons.get(mLastSelectedIndex).setSelected(false);
        mLastSelectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
