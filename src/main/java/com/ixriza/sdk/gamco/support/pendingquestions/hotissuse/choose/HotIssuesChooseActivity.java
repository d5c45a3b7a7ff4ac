/*
 * Screen where the user picks one hot-issue question to send. On create it binds load-state
 * handling to the main layout and builds a HotIssuesViewModel over it. It then loads the section
 * list from HotIssuesFunc and shows either the sections or the empty view. The onSelected callback
 * fills the adapter with the chosen section's questions. Tapping a question marks it chosen and
 * opens a send dialog. Sending returns the question id and the entered text with RESULT_CODE and
 * finishes; cancelling clears the chosen mark.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.choose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.base.view.loadstate.DefaultLoadStateViewFactory;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.base.HotIssuesViewFactory;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.base.HotIssuesViewModel;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.bean.HotIssuesWrapper;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.faq.HotIssuesFunc;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.view.HotIssuesSectionView;

import java.util.ArrayList;
import java.util.List;

public class HotIssuesChooseActivity extends BaseSdkActivity implements HotIssuesSectionView.OnSectionListener {

    public static int REQUEST_CODE = 1221;
    /**
     * Result code passed with the FaqId and Content extras when a question is sent.
     */
    public static int RESULT_CODE = 2112;

    private HotIssuesChooseAdapter mAdapter;

    private LinearLayout mMianLayout;
    private HotIssuesViewModel mViewModel;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setTitle(getString(R.string.sdk_support_hot_issues_choose_title));
        mMianLayout = (LinearLayout) findViewById(R.id.main_layout);
        mMianLayout.setBackgroundResource(R.drawable.ixriza_social_background);
        // Binding happens before the sections are read, so onLoadSuccess or onLoadEmpty below have
        // a view to act on.
        getLoadStateHandler().bindView(mMianLayout);

        mViewModel = new HotIssuesViewModel(this, mMianLayout);
        // init must run before the listener and adapter are set, because those calls do nothing
        // while the view model's children are null.
        mViewModel.init();
        mViewModel.setSectionListener(this);


        mAdapter = new HotIssuesChooseAdapter(this);
        mViewModel.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<Object>() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Only question rows carry a HotIssuesWrapper. Expanded answer rows hold a
                // FaqQuestionInfo and are ignored here.
                if (data instanceof HotIssuesWrapper) {
                    HotIssuesWrapper hotIssuesWrapper = (HotIssuesWrapper) data;
                    mAdapter.setChoosedState(position, hotIssuesWrapper);
                    showSendDialog(hotIssuesWrapper);
                }
            }
        });


        List<FaqSectionInfo> sections = HotIssuesFunc.getInstance().getSectionsList();
        if (sections != null && !sections.isEmpty()) {
            // The strip's red points are turned off for this screen before the sections are shown.
            mViewModel.setShowSectionRedPoint(false);
            mViewModel.setSections(sections);
            getLoadStateHandler().onLoadSuccess();
        } else {
            getLoadStateHandler().onLoadEmpty();
        }
    }

    private void showSendDialog(final HotIssuesWrapper hotIssuesWrapper) {
        if (hotIssuesWrapper != null && hotIssuesWrapper.getFaqQuestionInfo() != null){
            new SendHotIssuesDialog.Builder(HotIssuesChooseActivity.this)
                    .setHotIssues(hotIssuesWrapper.getFaqQuestionInfo().getTitle())
                    .setOnSendClickListener(new SendHotIssuesDialog.OnSendClickListener() {
                        @Override
                        public void onSend(String content) {
                            setResult(hotIssuesWrapper, content);
                        }
                    })
                    .setOnCancelClickListener(new SendHotIssuesDialog.OnCancelClickListener() {
                        @Override
                        public void onCancel() {
                            mAdapter.clearChoosedState();
                        }
                    })
                    .build()
                    .show();

        }
    }

    /**
     * Overloads Activity.setResult: it puts the question id under FaqId and the dialog text under
     * Content, then closes the screen.
     */
    private void setResult(HotIssuesWrapper hotIssuesWrapper, String content){
        Intent intent = new Intent();
        intent.putExtra("FaqId",hotIssuesWrapper.getFaqQuestionInfo().getQuestionId());
        intent.putExtra("Content", content);
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    protected ILoadViewFactory createLoadStateViewFactory() {
        return new DefaultLoadStateViewFactory(){
            @Override
            public View createEmptyView(Context context) {
                // Replaces the default empty view with the hot-issues empty hint, built with the
                // activity as context.
                return HotIssuesViewFactory.createEmptyView(HotIssuesChooseActivity.this);
            }
        };
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_hot_issues;
    }


    @Override
    public void onSelected(FaqSectionInfo sectionInfo) {
        if (sectionInfo != null) {
            List<FaqQuestionInfo> questions = HotIssuesFunc.getInstance().getQuestionsListById(sectionInfo.getSectionId());
            List<Object> informations = new ArrayList<>();
            informations.addAll(HotIssuesWrapper.fromList(questions));
            mAdapter.setDatas(informations);
        }
    }
}
