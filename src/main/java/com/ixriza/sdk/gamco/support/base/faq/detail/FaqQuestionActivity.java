/*
 * Shows one FAQ question in a web view, chosen by id or code from the intent extras, where FAQ
 * type 0 is the regular FAQ path. The question is looked up locally first; only on a miss for the
 * regular FAQ is it fetched from the server, and a local FAQ refresh is started as well. With a
 * question in hand, logOpen records the open and showQuestion marks it read and renders it. Links
 * clicked in the page go to CustomWebViewClient, which opens the feedback flow.
 */
package com.ixriza.sdk.gamco.support.base.faq.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.social.SocialManager;
import com.ixriza.sdk.gamco.support.base.faq.FaqFuncFactory;
import com.ixriza.sdk.gamco.support.base.faq.FaqInterface;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionWrapper;
import com.ixriza.sdk.gamco.support.base.faq.view.FaqWebView;
import com.ixriza.sdk.gamco.support.faq.FaqFunc;
import com.ixriza.sdk.gamco.support.faq.FaqHttpHelper;
import com.ixriza.sdk.gamco.support.post.strategy.FeedbackStrategy;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;

public class FaqQuestionActivity extends BaseSdkActivity {
    private FaqWebView mWebview;
    private FaqJsInterface mJsInterface;
    private RelativeLayout mLoadingContainer;
    private FaqInterface mFaqFunc;

    private boolean mIsShowFeedback;
    private String mQuestionCode;//通过Code获取问题
    private String mQuestionId;//通过Id获取问题

    private String mSource;
    /**
     * Zero selects the regular FAQ; any other value takes the non-FAQ branches in logging, loading
     * and feedback.
     */
    private int mFaqType;
    private FaqQuestionInfo mFaqQuestionInfo;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        IxriZaGame.updateLanguage(mContext);
        setTitle(getString(R.string.sdk_faq_detail_view_title));
        // Order matters: initView reads the feedback flag and type set by initIntent, and initData
        // needs the web view and mFaqFunc from initView.
        initIntent();
        initView();
        initData();
    }


    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_faq_question_detail;
    }

    protected void initIntent() {
        mIsShowFeedback = getIntent().getBooleanExtra("NeedFeedBack",false);
        mQuestionCode = getIntent().getStringExtra("QuestionCode");
        mQuestionId = getIntent().getStringExtra("QuestionId");
        mSource = getIntent().getStringExtra("EventSource");
        mFaqType = getIntent().getIntExtra("FaqType", 0);
    }

    private boolean isFaq(){
        return mFaqType == 0;
    }

    protected void initView(){
        mLoadingContainer = (RelativeLayout) findViewById(R.id.loading_container);
        mWebview = (FaqWebView) findViewById(R.id.web_view);
        mWebview.setWebViewClient(new CustomWebViewClient());
        mWebview.setWebChromeClient(new WebChromeClient());
        mJsInterface = new FaqJsInterface();
        mJsInterface.setShowFeedback(mIsShowFeedback);
        mJsInterface.bind(mWebview);
        mFaqFunc = FaqFuncFactory.get(mFaqType);
    }
    protected void initData(){
        // An id wins over a code; the code lookup is done only for the regular FAQ, so a non-FAQ
        // type with no id leaves the question null.
        if (!TextUtils.isEmpty(mQuestionId)) {
            mFaqQuestionInfo = mFaqFunc.getQuestionInfoById(mQuestionId);
        } else if (isFaq()) {
            //by mQuestionCode
            mFaqQuestionInfo = FaqFunc.getInstance().getQuestionInfoByCode(mQuestionCode);
        }
        if (mFaqQuestionInfo != null) {
            logOpen();
            showQuestion();
        } else {
            // On a local miss the loading container takes over; for the regular FAQ the question
            // is requested by code and FaqFunc.update is also started, while other types make no
            // request here.
            getLoadStateHandler().bindView(mLoadingContainer);
            getLoadViewFactory().setEmptyTips(R.string.sdk_faq_cannot_be_found_tooltip);
            if (isFaq()) {
                loadData();
                FaqFunc.getInstance().update();
            }
        }
    }

    private void logOpen(){
        if (mFaqQuestionInfo != null) {
            if (isFaq()) {
                EventManager.getInstance().logOpenFaq(mFaqQuestionInfo.getSectionId(), mFaqQuestionInfo.getQuestionId(), GlobalManager.getInstance().getAppLanguage(), DataProvider.getServerId(), mSource);
            } else {
                EventManager.getInstance().logOpenVeteranFaq(mFaqQuestionInfo.getSectionId(), mFaqQuestionInfo.getQuestionId());
            }
        }
    }

    /**
     * Fetches the question by code for the regular FAQ; other types make no request and report
     * empty at once. onReload also calls this to retry.
     */
    public void loadData() {
        if (!isFaq()) {
            getLoadStateHandler().onLoadEmpty();
        } else {
            FaqHttpHelper.getSingleQuestionByCode(this, mQuestionCode, new HttpResultSubscriber() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Any exception in this block, such as a null question from the wrapper
                        // reaching showQuestion, shows the failed state rather than the empty one.
                        FaqQuestionWrapper faqQuestionWrapper = new Gson().fromJson(result, FaqQuestionWrapper.class);
                        mFaqQuestionInfo = faqQuestionWrapper.getQuestion();
                        logOpen();
                        showQuestion();
                        getLoadStateHandler().onLoadSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        getLoadStateHandler().onLoadFailed();
                    }
                }

                @Override
                public boolean doServerError(String rtnCode) {
                    // A not-exist code shows the empty tip; the result of super is still returned
                    // as the handled flag.
                    if (rtnCode.equals("BUSINESS_FAQ_NOT_EXIST")) {
                        getLoadStateHandler().onLoadEmpty();
                    }
                    return super.doServerError(rtnCode);
                }

                @Override
                public void onFailed(Throwable e) {
                    // Transport failures show the empty state, so the user sees the
                    // cannot-be-found tip set in initData.
                    super.onFailed(e);
                    getLoadStateHandler().onLoadEmpty();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    getLoadStateHandler().onLoadStart();
                }
            });
        }
    }

    private void showQuestion() {
        // The read mark goes to the FaqInterface for the question's own type, which can differ
        // from the type passed to this activity.
        FaqFuncFactory.get(mFaqQuestionInfo.getFaqType()).markQuestionRead(mFaqQuestionInfo);
        mWebview.loadFaq(mFaqQuestionInfo);
        // For the regular FAQ the visit is uploaded with the question id parsed as an int, so the
        // id must be numeric text.
        if(isFaq()){
            //问题阅读数
            SocialManager.uploadVisitrecord(Integer.parseInt(mFaqQuestionInfo.getQuestionId()), new SimpleSubscriber());
        }
    }

    private void openFeedBack() {
        // The flow is tagged "SingleFAQ" or "veteranFaq" by type, and both the strategy and the
        // log read the current question.
        SdkActivityManager.openPendingQuestionFeedbackFlow(this, isFaq() ? "SingleFAQ" : "veteranFaq", new FeedbackStrategy(mFaqQuestionInfo));
        EventManager.getInstance().logOpenMoreHelp(mFaqQuestionInfo.getSectionId(), mFaqQuestionInfo.getQuestionId(), GlobalManager.getInstance().getAppLanguage(), DataProvider.getServerId(), mSource);
    }


    private class CustomWebViewClient extends FaqWebView.DefaultWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is consumed by returning true, so the web view never navigates on a click;
            // only URLs ending with the feedback action do anything.
            if (url.endsWith("action:gotoFeekback")) {
                openFeedBack();
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bridge is unbound before the web view it was bound to is destroyed.
        if (mJsInterface != null) {
            mJsInterface.unBind();
        }
        if (mWebview != null) {
            mWebview.destroy();
        }
    }

    @Override
    public void onReload() {
        // Reloading repeats loadData, so non-FAQ types just show empty again.
        super.onReload();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the web view suspend and restart page processing, such
        // as JavaScript, along with the activity.
        if (mWebview != null) {
            mWebview.onPause();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mWebview != null) {
            mWebview.onResume();
        }
    }
}
