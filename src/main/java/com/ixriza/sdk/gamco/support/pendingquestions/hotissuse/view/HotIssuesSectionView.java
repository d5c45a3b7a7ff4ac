/*
 * Displays FAQ sections as a horizontally scrolling row of tabs, tracks the selected tab and
 * reports each new selection to a listener. setSections rebuilds the row from a list and keeps
 * mSections and mSectionViews in the same order, so an index names the same section in both. A tap
 * selects a tab without scrolling, while the public setSectionSelected also scrolls the row. Red
 * dots come from HotIssuesFunc flags and are refreshed per section when a FaqQuestionReadEvent
 * arrives, which happens only while the view is attached to a window.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.base.faq.event.FaqQuestionReadEvent;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.faq.HotIssuesFunc;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotIssuesSectionView extends HorizontalScrollView implements View.OnClickListener {
    private LinearLayout mContainer;

    private OnSectionListener mListener;
    private List<FaqSectionInfo> mSections;
    private List<HotIssuesSectionItemView> mSectionViews;
    private OnScrollChangedListener mOnScrollChangedListener;

    /**
     * Index of the highlighted tab, or -1 when none; reset to -1 whenever the row is rebuilt.
     */
    private int mLastSelectedIndex = -1;
    /**
     * Read when each tab is built and on every read event, so turning it on later does not update
     * tabs already built.
     */
    private boolean mShowRedPoint = false;

    public HotIssuesSectionView(Context context) {
        super(context);
        initView();
    }

    public HotIssuesSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotIssuesSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when a subscriber registers twice, so attaching again checks first;
        // unregistering on detach stops events from reaching a removed view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {

    }

    @Override
    public void onClick(View view) {
        triggerOnClicked(view);
    }

    private void triggerOnClicked(View clickedTab) {
        if (mSectionViews != null) {
            // indexOf matches by identity because View does not override equals; a view that is
            // not one of the tabs gives -1 and is ignored.
            int index = mSectionViews.indexOf(clickedTab);
            if (index >= 0) {
                setSectionSelected(index, false);
            }
        }
    }

    /**
     * 设置板块
     */
    public void setSections(List<FaqSectionInfo> sections) {
        if (sections != null) {
            mSections = sections;
            refreshSectionViews();
        }
    }

    private void refreshSectionViews() {
        // 第一次调用时创建一个包裹板块View的布局
        if (mContainer == null) {
            mContainer = new LinearLayout(getContext());
            mContainer.setOrientation(LinearLayout.HORIZONTAL);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = IxriZaGame.isRTL() ? Gravity.RIGHT : Gravity.LEFT;
            addView(mContainer, layoutParams);
        }
        // The old tabs are dropped and the selection cleared, so after new sections are set no tab
        // is highlighted and the listener is not called until something selects one.
        mContainer.removeAllViews();
        mSectionViews = new ArrayList<>();
        mLastSelectedIndex = -1;
        for (FaqSectionInfo section : mSections) {
            HotIssuesSectionItemView sectionItemView = new HotIssuesSectionItemView(getContext());
            sectionItemView.setSection(section);
            mContainer.addView(sectionItemView);
            sectionItemView.setOnClickListener(this);
            // Applies the unselected size, opacity and hidden underline in code instead of relying
            // on the layout's defaults.
            sectionItemView.setSelected(false);
            setSectionItemViewShowRedPoint(sectionItemView);
            mSectionViews.add(sectionItemView);
        }
    }

    private void scrollTo(int index){
        if(mSectionViews != null){
            int x = 0;
            // Sums the measured widths of the tabs before index: with widths 120, 80 and 150 and
            // index 2, x is 200. Before the first layout pass the widths are 0, so the row stays
            // at 0.
            for(int i = 0; i < index; i++){
                HotIssuesSectionItemView sectionItemView = mSectionViews.get(i);
                x += sectionItemView.getMeasuredWidth();
            }
            scrollTo(x, 0);
        }
    }

    /**
     * 设置某个板块选中
     */
    public void setSectionSelected(int index) {
        setSectionSelected(index, true);
    }

    private void setSectionSelected(int index, boolean needScroll){
        // Selecting the current tab again returns here, so the listener is not called twice for
        // the same index.
        if(index == mLastSelectedIndex){
            return;
        }
        if (mSectionViews != null && index >= 0 && index < mSectionViews.size()) {

            if (needScroll) {
                scrollTo(index);
            }

            // The listener runs before the styles change, so inside onSelected the previous tab
            // still looks selected.
            triggerOnSelected(index);
            if (mLastSelectedIndex >= 0) {
                mSectionViews.get(mLastSelectedIndex).setSelected(false);
            }
            mSectionViews.get(index).setSelected(true);
            mLastSelectedIndex = index;
        }
    }

    private void triggerOnSelected(int index) {
        if (mListener != null) {
            mListener.onSelected(mSections.get(index));
        }
    }

    public void setSectionListener(OnSectionListener sectionListener){
        mListener = sectionListener;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.mShowRedPoint = showRedPoint;
    }

    private void setSectionItemViewShowRedPoint(HotIssuesSectionItemView sectionItemView){
        if(mShowRedPoint && sectionItemView != null && sectionItemView.getSection() != null){
            sectionItemView.setRedPointVisible(HotIssuesFunc.getInstance().isSectionShowFlag(sectionItemView.getSection()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FaqQuestionReadEvent event){
        if(mShowRedPoint && event.getFaqQuestionInfo() != null){
            final FaqQuestionInfo questionInfo = event.getFaqQuestionInfo();
            if(mSectionViews == null || mSectionViews.size() == 0){
                return;
            }

            // With no scheduler this Observable runs synchronously on the main thread and
            // recomputes the dot for each tab whose section id matches the read question's.
            Observable.fromIterable(mSectionViews)
                    .filter(new Predicate<HotIssuesSectionItemView>() {
                        @Override
                        public boolean test(HotIssuesSectionItemView sectionItemView) throws Exception {
                            return sectionItemView != null && sectionItemView.getSection() != null && StringUtil.equals(sectionItemView.getSection().getSectionId(), questionInfo.getSectionId());
                        }
                    })
                    .subscribe(new Consumer<HotIssuesSectionItemView>() {
                        @Override
                        public void accept(HotIssuesSectionItemView sectionItemView) throws Exception {
                            setSectionItemViewShowRedPoint(sectionItemView);
                        }
                    });
        }
    }

    /**
     * Returns the tab's left edge relative to the inner row, or -1 for an out-of-range index; the
     * value means something only after layout.
     */
    public int getSectionViewLeft(int index){
        int left = -1;
        if(mSectionViews != null && index >= 0 && index < mSectionViews.size()){
            HotIssuesSectionItemView sectionView = mSectionViews.get(index);
            left = sectionView.getLeft();
        }

        return left;
    }

    /**
     * Same as getSectionViewLeft but for the right edge, returning -1 in the same cases.
     */
    public int getSectionViewRight(int index){
        int right = -1;
        if(mSectionViews != null && index >= 0 && index < mSectionViews.size()){
            HotIssuesSectionItemView sectionView = mSectionViews.get(index);
            right = sectionView.getRight();
        }

        return right;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Forwards every scroll change, including those caused by setSectionSelected's scroll when
        // the position actually changes.
        if(mOnScrollChangedListener != null){
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }

    }

    public interface OnSectionListener{
        void onSelected(FaqSectionInfo sectionInfo);
    }

    public interface OnScrollChangedListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
