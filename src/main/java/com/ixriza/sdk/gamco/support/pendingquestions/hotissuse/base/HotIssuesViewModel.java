/*
 * Drives a content view for the hot-issues screen that holds a horizontal section strip, a
 * RecyclerView and a more arrow. A caller constructs it with the root view and calls init, which
 * looks up the children and installs a linear layout manager. The caller then sets the adapter,
 * the section listener and the sections. setSections hands the list to the strip. About 50 ms
 * later on the main thread, it selects a default section and shows the more arrow only while the
 * strip has not reached its far end, checking again on each scroll after that.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.faq.HotIssuesFunc;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.view.HotIssuesSectionView;
import com.ixriza.sdk.gamecore.IxriZaGame;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HotIssuesViewModel {

    private Context mContext;
    private View mContentView;
    private HotIssuesSectionView mSectionView;
    private RecyclerView mRecyclerView;
    private ImageView mIvMore;

    private List<FaqSectionInfo> mSections;

    public HotIssuesViewModel(Context context, View contentView) {
        mContext = context;
        mContentView = contentView;
    }


    /**
     * Without a content view the child fields stay null, and every setter below checks them, so
     * all of them become no-ops.
     */
    public void init() {
        if (mContentView != null) {
            initView();
        }
    }

    private void initView() {
        mSectionView = (HotIssuesSectionView) mContentView.findViewById(R.id.section_view);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        setLayoutManager(new LinearLayoutManager(mContext));
        mIvMore = (ImageView) mContentView.findViewById(R.id.more_iv);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public HotIssuesSectionView getSectionView() {
        return mSectionView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(manager);
        }
    }

    public void setAdapter(BaseAdapter adapter){
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    public void setSectionListener(HotIssuesSectionView.OnSectionListener sectionListener) {
        if (mSectionView != null) {
            mSectionView.setSectionListener(sectionListener);
        }
    }

    public void setSectionSelected(int sectionIndex) {
        if (mSectionView != null) {
            mSectionView.setSectionSelected(sectionIndex);
        }
    }

    public void setShowSectionRedPoint(boolean showRedPoint) {
        if (mSectionView != null) {
            mSectionView.setShowRedPoint(showRedPoint);
        }
    }

    /**
     * In right-to-left layouts Collections.reverse reorders the passed list in place, so the
     * caller's own list changes order too. Without a section strip nothing is stored, and
     * mSections stays null.
     */
    public void setSections(List<FaqSectionInfo> sections) {
        if (mSectionView != null) {
            if (IxriZaGame.isRTL()) {
                Collections.reverse(sections);
            }
            mSections = sections;
            mSectionView.setSections(sections);

            // Selection and the arrow check run after a 50 ms main-thread timer. This gives the
            // strip a chance to lay out the new sections before hasSectionScrollToEnd reads child
            // edges and the measured width.
            Observable.timer(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            initSectionView();
                        }
                    });

        }
    }

    private void initSectionView(){
        int defaultSection = getDefaultSelectedIndex();
        setSectionSelected(defaultSection);
        refreshMoreView();
        // The scroll listener is installed only when the arrow starts out visible. If every
        // section fits at first, the arrow stays gone and is never checked again.
        if (mIvMore.getVisibility() == View.VISIBLE) {
            mSectionView.setOnScrollChangedListener(new HotIssuesSectionView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    refreshMoreView();
                }
            });
        }
    }

    private void refreshMoreView(){
        if (mIvMore != null) {
            mIvMore.setVisibility(hasSectionScrollToEnd() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns the first index whose section HotIssuesFunc reports as flagged, otherwise 0, or the
     * last index in right-to-left layouts. Example: with four sections flagged at indices 2 and 3
     * it returns 2; with no flags in a right-to-left layout it returns 3.
     */
    private int getDefaultSelectedIndex() {
        int index = 0;
        if (mSections != null){
            if(IxriZaGame.isRTL()){
                index = mSections.size() - 1;
            }
            for(int i = 0; i < mSections.size(); i++){
                FaqSectionInfo sectionInfo = mSections.get(i);
                if (HotIssuesFunc.getInstance().isSectionShowFlag(sectionInfo)){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }


    /**
     * Counts as the end unless part of a section lies outside the visible window. Left-to-right
     * example: with scrollX 0, width 300 and the last section's left edge at 420, 0 + 300 < 420
     * gives false, so the arrow shows. Right-to-left compares scrollX with the right edge of
     * section 0 instead. A missing strip or missing sections count as the end, which hides the
     * arrow.
     */
    private boolean hasSectionScrollToEnd() {
        boolean result = true;
        if (mSectionView != null && mSections != null) {
            if (IxriZaGame.isRTL()){
                int rf = mSectionView.getSectionViewRight(0);
                if(mSectionView.getScrollX() > rf){
                    result = false;
                }
            } else {
                int rl = mSectionView.getSectionViewLeft(mSections.size() - 1);
                if (mSectionView.getScrollX() + mSectionView.getMeasuredWidth() < rl) {
                    result = false;
                }
            }
        }
        return result;
    }
}
