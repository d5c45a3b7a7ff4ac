/*
 * Shows hot FAQ sections and their questions from data already held by the HotIssuesFunc
 * singleton, with no request made here. onCreateView inflates the layout; onActivityCreated then
 * binds the load state handler to it, builds the view model and adapter, and shows either the
 * sections or the empty view. Choosing a section calls onSelected, which swaps the adapter's data
 * for that section's questions.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkFragment;
import com.ixriza.sdk.base.view.loadstate.DefaultLoadStateViewFactory;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.base.faq.view.FaqListAdapter;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.base.HotIssuesViewFactory;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.base.HotIssuesViewModel;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.faq.HotIssuesFunc;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.view.HotIssuesSectionView;

import java.util.List;

/**
 * 热门问题
 */
public class HotIssuesFragment extends BaseSdkFragment implements HotIssuesSectionView.OnSectionListener {

    private View mContentView;
    private HotIssuesViewModel mViewModel;
    private FaqListAdapter<FaqQuestionInfo> mFaqAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.ixriza_support_hot_issues, container, false);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The handler needs the inflated view, so this must follow onCreateView and precede the
        // success or empty calls below.
        getLoadStateHandler().bindView((ViewGroup) mContentView);

        mViewModel = new HotIssuesViewModel(getContext(), mContentView);
        mViewModel.init();
        mViewModel.setSectionListener(this);

        // onSelected writes to this adapter, so it is built and attached before any sections are
        // given to the view model.
        mFaqAdapter = new FaqListAdapter<>(getActivity());
        mViewModel.setAdapter(mFaqAdapter);

        List<FaqSectionInfo> sectionList = HotIssuesFunc.getInstance().getSectionsList();
        // A null list and an empty list both lead to the empty state; for example, three sections
        // are shown with the red point, while zero sections show the empty view.
        if (sectionList != null && !sectionList.isEmpty()) {
            mViewModel.setShowSectionRedPoint(true);
            mViewModel.setSections(sectionList);
            getLoadStateHandler().onLoadSuccess();
        } else {
            getLoadStateHandler().onLoadEmpty();
        }
    }

    @Override
    protected ILoadViewFactory createLoadStateViewFactory() {
        return new DefaultLoadStateViewFactory() {
            @Override
            public View createEmptyView(Context context) {
                // Only the empty view is replaced, and it is built with the fragment's context
                // rather than the one passed in.
                return HotIssuesViewFactory.createEmptyView(HotIssuesFragment.this.getContext());
            }
        };
    }

    @Override
    public void onSelected(FaqSectionInfo section) {
        // A null section is ignored, leaving the current questions on screen.
        if (section != null) {
            List<FaqQuestionInfo> questionList = HotIssuesFunc.getInstance().getQuestionsListById(section.getSectionId());
            mFaqAdapter.setDatas(questionList);
        }
    }

}
