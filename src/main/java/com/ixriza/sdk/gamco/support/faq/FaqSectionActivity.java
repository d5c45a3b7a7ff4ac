/*
 * Shows the FAQ questions of one section. The section comes from the launching intent, either as a
 * section code or as a parceled section info. initData prefers the code, reads cached questions
 * and section info through FaqFunc, and fetches the section by code over the network when the
 * cache has no questions. The adapter's event registration runs from initView until onDestroy.
 * Once the list is set up, the section opening is logged with app language, server id and the
 * caller's source.
 */
package com.ixriza.sdk.gamco.support.faq;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionWrapper;
import com.ixriza.sdk.gamco.support.base.faq.view.FaqListAdapter;
import com.ixriza.sdk.gamco.support.faq.view.FaqSearchView;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.StringUtil;

import java.util.List;

public class FaqSectionActivity extends BaseSdkActivity {

    private FaqListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayout mContainer;
    private FaqSectionInfo mFaqSectionInfo;
    private String mSectionCode;
    private String mSource;
    private FaqSearchView mFaqSearchHeaderView;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Extras must be read before initData, and initView must create the adapter before
        // initData fills it.
        super.onActivityCreate(savedInstanceState);
        initIntent();
        initView();
        initData();
    }

    protected void initIntent() {
        mFaqSectionInfo = getIntent().getParcelableExtra("SectionInfo");
        mSectionCode = getIntent().getStringExtra("SectionCode");
        mSource = getIntent().getStringExtra("EventSource");
    }

    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mContainer = (LinearLayout) findViewById(R.id.container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FaqListAdapter(mContext);
        // Paired with unRegisterEvent in onDestroy.
        mAdapter.registerEvent();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers a destroy that happens when initView never ran.
        if (mAdapter != null) {
            mAdapter.unRegisterEvent();
        }
    }

    protected void initData() {
        List<FaqQuestionInfo> faqQuestionInfos;
        // A non-empty code takes priority over the parceled info. The code path also replaces
        // mFaqSectionInfo with the cached section for that code, which may be null. The else path
        // needs a SectionInfo extra, because it reads its id directly.
        if (!TextUtils.isEmpty(mSectionCode)) {
            faqQuestionInfos = FaqFunc.getInstance().getQuestionsListByCode(mSectionCode);
            mFaqSectionInfo = FaqFunc.getInstance().getSectionInfoByCode(mSectionCode);
        } else {
            faqQuestionInfos = FaqFunc.getInstance().getQuestionsListById(mFaqSectionInfo.getSectionId());
        }
        // With no section info, the title is set to an empty string until a network result
        // supplies one.
        setTitle(mFaqSectionInfo != null ? mFaqSectionInfo.getTitle() : "");
        // With nothing cached, the load-state views are bound to the container before the request
        // starts. FaqFunc is also asked to update. The search header is only added on the cached
        // path.
        if (faqQuestionInfos == null || faqQuestionInfos.isEmpty()) {
            getLoadStateHandler().bindView(mContainer);
            getFaqQuestionListFromNetWork();
            FaqFunc.getInstance().update();
        } else {
            mFaqSearchHeaderView = new FaqSearchView(this, "section");
            mAdapter.addHeader(mFaqSearchHeaderView);
            mAdapter.setDatas(faqQuestionInfos);
        }
        // No log is sent when there is no section info or its id is empty, for example when a code
        // lookup found no cached section.
        if (mFaqSectionInfo == null || StringUtil.isEmpty(mFaqSectionInfo.getSectionId())) {
            return;
        }
        EventManager.getInstance().logOpenSection(mFaqSectionInfo.getSectionId()
                , GlobalManager.getInstance().getAppLanguage()
                , DataProvider.getServerId()
                , mSource);
    }

    public void getFaqQuestionListFromNetWork() {
        // Without a code there is nothing to request, so the empty state shows at once. This
        // happens when only SectionInfo was passed and its cached list was empty.
        if (TextUtils.isEmpty(mSectionCode)) {
            getLoadStateHandler().onLoadEmpty();
        } else {
            FaqHttpHelper.getQuestionsByCode(this, mSectionCode, new HttpResultSubscriber() {
                @Override
                public void onStart() {
                    super.onStart();
                    getLoadStateHandler().onLoadStart();
                }

                @Override
                public void onSuccess(String result) {

                    try {
                        // A malformed body or a missing section in the response throws here, and
                        // the failed state is shown.
                        FaqSectionWrapper faqSectionWrapper = new Gson().fromJson(result, FaqSectionWrapper.class);
                        final String sectionTitle = faqSectionWrapper.getSection().getTitle();
                        final List<FaqQuestionInfo> faqQuestionInfos = faqSectionWrapper.getQuestions();
                        setTitle(sectionTitle);
                        mAdapter.setDatas(faqQuestionInfos);
                        getLoadStateHandler().onLoadSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        getLoadStateHandler().onLoadFailed();
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    getLoadStateHandler().onLoadFailed();
                }
            });
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_faq_question_list;
    }


    @Override
    public void onReload() {
        super.onReload();
        getFaqQuestionListFromNetWork();
    }


}
