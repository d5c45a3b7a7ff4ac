/*
 * Hosts the community screen, which has a discussion tab and a support tab. Both are paged through
 * a view pager whose tab strip uses custom tab views with unread-count badges. onActivityCreate
 * builds the tabs before initDatas picks the start page and before the one-time guide is
 * scheduled, because both read the tab fields and the strip's tab views. The guide waits for the
 * strip's first layout and walks the support tab, then the discussion tab, with a tooltip under
 * each. It then returns to the page selected at start. Unread counts arrive as EventBus events on
 * the main thread, and the activity stays registered from creation until onDestroy.
 */
package com.ixriza.sdk.gamco.social;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.common.component.layout.LayoutObservable;
import com.ixriza.sdk.common.component.layout.LayoutSubscriber;
import com.ixriza.sdk.common.component.widget.smarttablayout.SmartTabLayout;
import com.ixriza.sdk.common.component.widget.viewpager.BaseViewPager;
import com.ixriza.sdk.common.guide.GuideSubscriber;
import com.ixriza.sdk.common.guide.GuideView;
import com.ixriza.sdk.common.guide.GuideViewCallable;
import com.ixriza.sdk.common.guide.Guider;
import com.ixriza.sdk.common.guide.GuiderBuilder;
import com.ixriza.sdk.component.BaseFragment;
import com.ixriza.sdk.component.app.AppStatusManager;
import com.ixriza.sdk.game.base.component.widget.adapter.BaseFragmentPagerAdapter;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.social.event.SocialMessageCountEvent;
import com.ixriza.sdk.gamco.social.guide.GuideCallableFactory;
import com.ixriza.sdk.gamco.social.index.IndexFragment;
import com.ixriza.sdk.gamco.support.SupportFragment;
import com.ixriza.sdk.gamco.support.event.AllUnreadMsgCountEvent;
import com.ixriza.sdk.cs.SupportManager;
import com.ixriza.sdk.user.base.share.ShareManager;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialActivity extends BaseSdkActivity implements View.OnClickListener {
    private List<String> mTabTitles = new ArrayList<>();

    private BaseViewPager mViewPager;
    private SmartTabLayout mSmartTabLayout;

    private BaseFragmentPagerAdapter mAdapter;
    private List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * List order must match each tab's index. Tab views, pages and click logging all look tabs up
     * by position.
     */
    private List<SocialTab> mSocialTabs;
    private SocialTab mDiscussTab;
    private SocialTab mSupportTab;

    private View mGuideInfoView;
    private TextView mGuideTv;

    /**
     * Page shown before the guide starts. The guide's finish callback returns to it.
     */
    private int mFirstSelectedIndex;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setTitle(getString(R.string.sdk_community_tab_title));
        initView();
        // Must run before initDatas and initGuide, which read mDiscussTab, mSupportTab and the
        // strip's tab views.
        initTabs();

        initDatas();
        initGuide();

        // Checked before the guide runs and marks itself shown, so a first launch is logged as
        // "guide".
        EventManager.getInstance().logLaunch(
                isNeedShowGuide() ? "guide" : "community");

        // Registered last; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initTabs() {
        mSocialTabs = new ArrayList<>();
        mSmartTabLayout.setVisibility(View.VISIBLE);
        // Replaces the title set in onActivityCreate.
        setTitle(getString(R.string.sdk_community_home_view_title));

        // The index argument is the tab's position in mSocialTabs and in the pager; the add order
        // below keeps them equal.
        mDiscussTab = new SocialTab(R.string.sdk_community_tab_title, 0,IndexFragment.class);
        mSupportTab = new SocialTab(R.string.sdk_support_tab_title, 1, SupportFragment.class);
        mSocialTabs.add(mDiscussTab);
        mSocialTabs.add(mSupportTab);

        int pageCount = mSocialTabs.size();
        // Titles and fragments are filled in the same order as parallel lists for the adapter. A
        // fragment may be null if createFragment fails.
        for (int i=0; i < pageCount; i++) {
            SocialTab tab = mSocialTabs.get(i);
            mTabTitles.add(getString(mSocialTabs.get(i).getTitleResId()));
            mFragments.add(tab.createFragment());
        }

        // The badge refresh methods look up message_count_tv inside the tab views built here.
        mSmartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View tabView = inflater.inflate(R.layout.ixriza_social_main_tab, container, false);
                SocialTab tab = mSocialTabs.get(position);

                TextView tvTitle = (TextView) tabView.findViewById(R.id.label_tv);
                tvTitle.setText(tab.getTitleResId());
                return tabView;
            }
        });
        mSmartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public boolean onTabClicked(int position, boolean reselected) {
                // Any position other than the discussion index is logged as a support tab click.
                if(position == mDiscussTab.getIndex()){
                    EventManager.getInstance().logDiscussTabClick();
                }else {
                    EventManager.getInstance().logSupportTabClick();
                }
                return false;
            }
        });
        mViewPager.setPagingEnabled(true);
        mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mTabTitles, mFragments);
        mViewPager.setAdapter(mAdapter);
        // Bound last, after the pager already has its adapter.
        mSmartTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_social_main;
    }

    protected void initView() {
        mViewPager = (BaseViewPager) findViewById(R.id.view_pager);
        mSmartTabLayout = (SmartTabLayout) findViewById(R.id.tab_container);
    }

    /**
     * Steps run in append order: support first, then discussion. Each step switches the pager to
     * its tab and adds the shared info view under the highlighted tab. The shown flag is saved
     * when the guide starts, so a guide that is interrupted is not shown again.
     */
    private void showGuide() {
        View faqBtn = mSmartTabLayout.getTabAt(mSupportTab.getIndex());
        View discussBtn = mSmartTabLayout.getTabAt(mDiscussTab.getIndex());
        new GuiderBuilder(Global.getAppContext())
                .setHotsView((ViewGroup) getWindow().getDecorView())
                .appendCallable(GuideCallableFactory.create(faqBtn, new GuideViewCallable.CallListener() {
                    @Override
                    public void onCall(GuideViewCallable callable, GuideView guideView) {
                        mViewPager.setCurrentItem(mSupportTab.getIndex());
                        addGuideInfoView(guideView, callable.getViewRecF());
                        // The right-pointing background is used for the support step and the
                        // left-pointing one for the discussion step.
                        mGuideInfoView.setBackgroundResource(R.drawable.ixriza_guide_view_bg_right);

                        // The support tooltip has the application name substituted into its text.
                        mGuideTv.setText(StringUtil.documentReplace(getString(R.string.sdk_home_support_guide_tooltip),
                                TelephoneUtil.getApplicationName(Global.getAppContext())));
                    }
                }))
                .appendCallable(GuideCallableFactory.create(discussBtn, new GuideViewCallable.CallListener() {
                    @Override
                    public void onCall(GuideViewCallable callable, GuideView guideView) {
                        mViewPager.setCurrentItem(mDiscussTab.getIndex());
                        addGuideInfoView(guideView, callable.getViewRecF());
                        mGuideInfoView.setBackgroundResource(R.drawable.ixriza_guide_view_bg_left);

                        mGuideTv.setText(R.string.sdk_home_discuss_guide_tooltip);
                    }
                }))
                .build()
                .start(new GuideSubscriber() {
                    @Override
                    public void onStart(Guider guiderBuilder) {
                        super.onStart(guiderBuilder);
                        SocialCache.getInstance().saveHasShowGuide(true);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mViewPager.setCurrentItem(mFirstSelectedIndex);
                        // Clearing the view makes the next guide run inflate a fresh info view.
                        mGuideInfoView = null;
                        mGuideTv = null;
                    }
                });
    }

    /**
     * Inflates the info view once per guide run and adds it to each step's guide view. It sits 30
     * px below the highlighted tab with 30 px side margins. For example, a tab bottom of 120 gives
     * a top margin of 150.
     */
    private void addGuideInfoView(GuideView guideView, RectF viewRectF) {
        if (mGuideInfoView == null) {
            mGuideInfoView = LayoutInflater.from(this).inflate(R.layout.ixriza_main_guide_info_view, null);
            mGuideTv = (TextView) mGuideInfoView.findViewById(R.id.guide_info_tv);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, (int) viewRectF.bottom + 30, 30, 0);
        guideView.addView(mGuideInfoView, layoutParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets initDatas read the new intent's ShowFaq extra instead of the old one.
        setIntent(intent);
        initDatas();
    }

    private void initDatas() {
        // A ShowFaq of true opens the support tab. If the extra is missing or false, the
        // discussion tab opens.
        boolean isShowFaq = getIntent().getBooleanExtra("ShowFaq", false);
        int startIndex = isShowFaq ? mSupportTab.getIndex() : mDiscussTab.getIndex();
        mViewPager.setCurrentItem(startIndex);

        // Seeds the support badge with the count already known, since later changes arrive only
        // through events.
        refreshSupportUnReadMsg(SupportManager.getInstance().getSupportUnReadCount());
    }

    private void initGuide() {
        if (!isNeedShowGuide())
            return;
        // Read after initDatas has set the start page.
        mFirstSelectedIndex = mViewPager.getCurrentItem();
        // showGuide is deferred to the strip's first layout because it needs the laid-out tab
        // views to highlight.
        new LayoutObservable().listen(mSmartTabLayout).firstSubscribe(new LayoutSubscriber() {
            @Override
            public void onCall(int frameTime) {
                super.onCall(frameTime);
                showGuide();
            }
        });
    }

    private boolean isNeedShowGuide() {
        return !SocialCache.getInstance().getHasShowGuide();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_bt) {
            goBack();
        }
    }

    /**
     * The back key and the back button both close every SDK activity, not just this one.
     */
    private void goBack() {
        AppStatusManager.getInstance().removeAllSdkActivity();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tab 0 is the discussion tab. A count of 0 or less hides the badge, and counts above 99 show
     * as 99; for example, 150 shows "99".
     */
    public void refreshSocialUnReadMsg(int count) {
        View tabView = mSmartTabLayout.getTabAt(0);
        TextView countTv = (TextView) tabView.findViewById(R.id.message_count_tv);
        if (count <= 0) {
            countTv.setVisibility(View.GONE);
        }else{
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(String.valueOf(count <= 99 ? count : 99));
        }
    }

    private void refreshSupportUnReadMsg(int count) {
        // When the strip is gone no badge is updated; initTabs makes it visible.
        if (mSmartTabLayout.getVisibility()==View.GONE)
            return;
        // Tab 1 is the support tab; the display rules match the discussion badge.
        View tabView = mSmartTabLayout.getTabAt(1);
        TextView countTv = (TextView) tabView.findViewById(R.id.message_count_tv);
        if (count <= 0) {
            countTv.setVisibility(View.GONE);
        }else{
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(String.valueOf(count <= 99 ? count : 99));
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to ShareManager so share flows started from this screen
        // receive their results.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 未读消息数
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialMessageCountEvent event) {
        if (event != null) {
            refreshSocialUnReadMsg(event.getMessageCount());
        }
    }

    /**
     * 客服未读消息数
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AllUnreadMsgCountEvent event) {
        if (event != null) {
            refreshSupportUnReadMsg(event.getUnreadMessageCount());
        }
    }
}
