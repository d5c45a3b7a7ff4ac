package com.ixriza.sdk.gamco.support;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkFragment;
import com.ixriza.sdk.cs.SupportManager;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.base.faq.event.FaqLoadEmptyEvent;
import com.ixriza.sdk.gamco.support.base.faq.event.FaqLoadFailEvent;
import com.ixriza.sdk.gamco.support.base.faq.event.FaqUpdateFinishEvent;
import com.ixriza.sdk.gamco.support.base.faq.view.FaqListAdapter;
import com.ixriza.sdk.gamco.support.event.MyIssuesUnreadMsgCountEvent;
import com.ixriza.sdk.gamco.support.event.PendingQuestionUnreadMsgCountEvent;
import com.ixriza.sdk.gamco.support.faq.FaqFunc;
import com.ixriza.sdk.gamco.support.faq.view.FaqSearchView;
import com.ixriza.sdk.gamco.support.myissues.SupportMyIssuesView;
import com.ixriza.sdk.gamco.support.pendingquestions.view.SupportPendingQuestionsView;
import com.ixriza.sdk.gamco.support.post.CsPostHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Support tab of the social screen: FAQ search, the my-issues (or feedback) entry, the veteran
 * questions entry when aid is open for the server, and the FAQ sections from the local cache,
 * which is updated from the server on each start.
 */
public class SupportFragment extends BaseSdkFragment {

    private View mContentView;
    private SupportMyIssuesView mMyIssuesView;
    private SupportPendingQuestionsView mPendingQuestionsView;
    private FaqListAdapter<FaqSectionInfo> mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.ixriza_support_main, container, false);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load states cover the FAQ sections only; the entries above them stay usable.
        getLoadStateHandler().bindView((ViewGroup) mContentView.findViewById(R.id.faq_container));

        LinearLayout headerContainer = (LinearLayout) mContentView.findViewById(R.id.header_container);
        headerContainer.addView(new FaqSearchView(getActivity(), "support"));
        mMyIssuesView = new SupportMyIssuesView(getActivity());
        mMyIssuesView.setMessageCount(SupportManager.getInstance().getMyIssuesUnReadCount());
        headerContainer.addView(mMyIssuesView);
        if (new CsPostHelper().isAidOpenServer()) {
            mPendingQuestionsView = new SupportPendingQuestionsView(getActivity());
            mPendingQuestionsView.setMessageCount(SupportManager.getInstance().getPendingQuestionUnReadCount());
            headerContainer.addView(mPendingQuestionsView);
        }

        RecyclerView recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FaqListAdapter<>(getActivity());
        mAdapter.registerEvent();
        recyclerView.setAdapter(mAdapter);

        if (!showSections()) {
            getLoadStateHandler().onLoadStart();
        }
        FaqFunc.getInstance().update();
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the cached sections; false when there are none yet.
     */
    private boolean showSections() {
        List<FaqSectionInfo> sections = FaqFunc.getInstance().getSectionsList();
        if (sections == null || sections.isEmpty()) {
            return false;
        }
        mAdapter.setDatas(sections);
        getLoadStateHandler().onLoadSuccess();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An issue sent or deleted meanwhile changes the entry between "feedback" and "my issues".
        mMyIssuesView.refreshStatus(SupportManager.getInstance().getMyIssuesCount() > 0);
    }

    @Override
    public void onReload() {
        super.onReload();
        getLoadStateHandler().onLoadStart();
        FaqFunc.getInstance().update();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.unRegisterEvent();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FaqUpdateFinishEvent event) {
        if (!showSections()) {
            getLoadStateHandler().onLoadEmpty();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FaqLoadFailEvent event) {
        if (mAdapter.getCount() == 0) {
            getLoadStateHandler().onLoadFailed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FaqLoadEmptyEvent event) {
        if (mAdapter.getCount() == 0) {
            getLoadStateHandler().onLoadEmpty();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyIssuesUnreadMsgCountEvent event) {
        mMyIssuesView.setMessageCount(event.getUnreadMessageCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PendingQuestionUnreadMsgCountEvent event) {
        if (mPendingQuestionsView != null) {
            mPendingQuestionsView.setMessageCount(event.getUnreadMessageCount());
        }
    }
}
