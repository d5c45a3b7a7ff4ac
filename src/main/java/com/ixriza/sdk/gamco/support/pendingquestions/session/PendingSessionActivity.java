/*
 * Shows the conversation thread of one pending support question and lets the viewer reply,
 * evaluate or close it. Pages come from the support service through loadDatas; doLoadSuccess
 * parses and sorts each page off the main thread, then updates the shared mSessionInfos list and
 * the adapter on the main thread. Page 0 also sets mPendingQuestionInfo, caches the thread for
 * getCacheList, and tells other screens through EventBus. Bottom views are then picked by the
 * question's state and by isMod. Evaluation and reply success both dereference
 * mPendingQuestionInfo, so they need page 0 to have loaded first.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.session;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.common.androidbug.AndroidBug5497;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.support.base.session.BaseSessionActivity;
import com.ixriza.sdk.gamco.support.base.session.EvaluationAdapter;
import com.ixriza.sdk.gamco.support.base.session.EvaluationItemView;
import com.ixriza.sdk.gamco.support.base.session.ISessionInfo;
import com.ixriza.sdk.gamco.support.base.session.SessionTimeComparator;
import com.ixriza.sdk.cs.cache.SupportCache;
import com.ixriza.sdk.gamco.support.event.IssuesDeleteEvent;
import com.ixriza.sdk.gamco.support.event.IssuesUpdateEvent;
import com.ixriza.sdk.gamco.support.event.PendingQuestionsDeleteEvent;
import com.ixriza.sdk.gamco.support.event.PendingQuestionsUpdateEvent;
import com.ixriza.sdk.gamco.support.pendingquestions.bean.PendingQuestionInfo;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.choose.HotIssuesChooseActivity;
import com.ixriza.sdk.gamco.support.pendingquestions.http.HttpHelper;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.DisplayUtil;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PendingSessionActivity extends BaseSessionActivity {

    /**
     * The layout's custom_send_bt, used here as a close button; processMod makes it visible only
     * for an open question that is neither resolved nor rejected.
     */
    private SendButton mClosedButton;

    /**
     * Set only when page 0 arrives; while it is null, isMod returns false and
     * processIdentityBottomViews does nothing.
     */
    private PendingQuestionInfo mPendingQuestionInfo;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        AndroidBug5497.assistActivity(this);
    }

    @Override
    protected void onSelfInit() {
        super.onSelfInit();
        // mRestartSupport picks the resolved message; otherwise the evaluate tooltip is shown.
        mResolveTipTv.setText(mRestartSupport ? R.string.sdk_pending_questions_resolved_message : R.string.sdk_pending_questions_evaluate_tooltip);
        mClosedButton = (SendButton) findViewById(R.id.custom_send_bt);
        mClosedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSession();
            }
        });

        // The two items are so-so then good; showEvaluatedView builds the same items from the same
        // factory, so a recorded evaluation renders like the selector choice.
        EvaluationAdapter adapter = new PendingEvaluationAdapter(this);
        List<EvaluationItemView.EvaluationItem> items = new ArrayList<>();
        items.add(PendingEvaluationItemFactory.createSoSoItem());
        items.add(PendingEvaluationItemFactory.createGoodItem());
        adapter.setDatas(items);
        // The 5 dp divider is converted to pixels for the current screen density.
        mEvaluationSelector.setDriverWidth(DisplayUtil.dip2px(this, 5));
        mEvaluationSelector.setAdapter(adapter);

        TextView tipsTv = (TextView) findViewById(R.id.tips_tv);
        // equals is called on mEntry, so mEntry must be set before this runs; only the exact value
        // "fromIssue" selects the user tooltip.
        tipsTv.setText(mEntry.equals("fromIssue") ? R.string.sdk_pending_session_user_tooltip : R.string.sdk_pending_session_mod_tooltip);
    }

    @Override
    protected List<ISessionInfo> getCacheList(int supportId) {
        // The cache is keyed by mSupportId and holds the JSON that doLoadSuccess writes for page
        // 0. An empty string, a parse exception or a null parse result all return null.
        String cacheStr = SupportCache.getInstance().getPendingSession(mSupportId);
        if (TextUtils.isEmpty(cacheStr)) {
            return null;
        }
        List<PendingReplyInfo> list;
        try {
            list = new Gson().fromJson(cacheStr, new TypeToken<List<PendingReplyInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (list == null) {
            return null;
        }
        // A List<PendingReplyInfo> cannot be returned as List<ISessionInfo> because generic lists
        // are invariant, so the items are copied into a new list.
        List<ISessionInfo> sessionInfos = new ArrayList<>();
        sessionInfos.addAll(list);
        return sessionInfos;
    }

    @Override
    protected void loadDatas(int pageIndex) {
        // The request carries the question id, the entry value and the page to fetch; the response
        // page index later becomes mPageIndex.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("questionId", mSupportId);
        requestMap.put("entry", mEntry);
        requestMap.put("pageIndex", pageIndex);
        Observable<HttpResult> ob = SdkServiceFactory.getSupportApiService().getPendingSession(SdkRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(ob, new SessionSubscriber() {
            @Override
            public void onSuccess(String result) {
                doLoadSuccess(result);
            }

            @Override
            protected void doServerErrorToast(String rtnCode, String rtnMessage) {
                // Only this code gets handling here. It tells the lists to drop the question, then
                // shows a dialog that cannot be cancelled, and its confirm button closes this
                // screen.
                if (rtnCode.equals("BUSINESS_QUESTION_DELETED")) {
                    PendingQuestionInfo questionInfo = new PendingQuestionInfo();
                    questionInfo.setId(mSupportId);
                    EventBus.getDefault().post(new PendingQuestionsDeleteEvent(questionInfo));
                    EventBus.getDefault().post(new IssuesDeleteEvent(mSupportId));
                    new TipDialog.Builder(PendingSessionActivity.this)
                            .setMessage(rtnMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.sdk_confirm_button, new TipDialog.OnPositiveButtonClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            })
                            .show();
                }
            }
        });
    }

    @Override
    protected Observable<HttpResult> getEvaluationObservable(int evaluationResult) {
        Map<String, Object> requestMaps = new HashMap<>();
        // mPendingQuestionInfo must be non-null here, which holds only after page 0 has loaded;
        // evaluationResult is sent unchanged as "result".
        requestMaps.put("questionId", mPendingQuestionInfo.getId());
        requestMaps.put("result", evaluationResult);
        return SdkServiceFactory.getSupportApiService().evaluateQuestion(SdkRequestBodyFactory.createRequestBody(requestMaps));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, other result codes, or with no intent are ignored.
        if (requestCode != HotIssuesChooseActivity.REQUEST_CODE || resultCode != HotIssuesChooseActivity.RESULT_CODE || data == null) {
            return;
        }

        // Missing extras leave empty strings, and an empty faqId is left out of the request rather
        // than sent blank.
        String content = "";
        String faqId = "";
        if (data.hasExtra("Content")) {
            content = data.getStringExtra("Content");
        }
        if (data.hasExtra("FaqId")) {
            faqId = data.getStringExtra("FaqId");
        }
        doReply(content, faqId);
    }

    /**
     * Keys added to every reply; getReplyObservable merges them into the caller's map.
     */
    private Map<String, Object> getBaseReplyRequestMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("questionId", mSupportId);
        map.put("entry", mEntry);
        return map;
    }

    private void doReply(String content, String faqId) {

        // The content and the optional faqId go to the inherited doReply(Map), which uses
        // getReplyObservable to build the request.
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        if (!StringUtil.isEmpty(faqId)) {
            map.put("faqId", faqId);
        }
        doReply(map);
    }

    @Override
    protected Observable<HttpResult> getReplyObservable(Map<String, Object> requestMap) {
        Map<String, Object> baseRequestMap = getBaseReplyRequestMap();
        // A null map becomes the base map itself. Otherwise putAll runs after the caller's keys,
        // so questionId and entry overwrite any same keys. For example, {content:"hi", faqId:"7"}
        // is sent as {content, faqId, questionId, entry}. The passed map is changed in place.
        if (requestMap == null) {
            requestMap = baseRequestMap;
        } else {
            requestMap.putAll(baseRequestMap);
        }
        return SdkServiceFactory.getSupportApiService().replyPendingSession(SdkRequestBodyFactory.createRequestBody(requestMap));
    }

    @Override
    protected void onEvaluationSuccess() {
        mThanksMessageTv.setText(R.string.sdk_evaluation_tip_message);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_pending_session;
    }

    private void doLoadSuccess(String result) {
        // bindToLifecycle ties the chain to the activity lifecycle; the first map parses and sorts
        // by SessionTimeComparator on the io scheduler.
        Observable.just(result)
                .compose(this.<String>bindToLifecycle())
                .observeOn(Schedulers.io())
                .map(new Function<String, PendingSessionWrapper>() {
                    @Override
                    public PendingSessionWrapper apply(String s) throws Exception {
                        PendingSessionWrapper sessionWrapper = new Gson().fromJson(s, PendingSessionWrapper.class);
                        Collections.sort(sessionWrapper.getMsgs(), new SessionTimeComparator());
                        return sessionWrapper;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<PendingSessionWrapper, PendingSessionWrapper>() {
                    @Override
                    public PendingSessionWrapper apply(PendingSessionWrapper sessionWrapper) throws Exception {
                        // Parsing and sorting run on the io scheduler. The list swap, the question,
                        // the cache write and setDatas happen on the main thread.
                        mPageIndex = sessionWrapper.getPageIndex();
                        // Page 0 replaces the list and the question, posts update events and saves
                        // the new list to the cache; any other page appends, so the cache only
                        // ever holds the first page.
                        if (sessionWrapper.getPageIndex() == 0) {
                            mSessionInfos = new ArrayList<>(sessionWrapper.getMsgs());

                            mPendingQuestionInfo = sessionWrapper.getQuestion();
                            EventBus.getDefault().post(new PendingQuestionsUpdateEvent(mPendingQuestionInfo));
                            EventBus.getDefault().post(new IssuesUpdateEvent(mPendingQuestionInfo));

                            SupportCache.getInstance().savePendingSession(mSupportId, new Gson().toJson(mSessionInfos));
                        } else {
                            mSessionInfos.addAll(sessionWrapper.getMsgs());
                        }
                        // The adapter gets the list reference here, and the subscriber below
                        // triggers the redraw.
                        mChatLoadMoreAdapter.setDatas(mSessionInfos);
                        return sessionWrapper;
                    }
                })
                .subscribe(new Consumer<PendingSessionWrapper>() {
                    @Override
                    public void accept(PendingSessionWrapper pendingSessionWrapper) throws Exception {
                        mChatLoadMoreAdapter.notifyDataSetChanged();
                        boolean isEndPage = pendingSessionWrapper.isEnd();
                        // isEnd from the response tells the base class whether more pages can be
                        // requested.
                        setLoadMoreStatus(isEndPage);

                        processIdentityBottomViews();
                        // The more button is shown to the question's owner and hidden otherwise.
                        setMoreButtonVisible(!isMod());
                        // The load-state handler is told of success only while mFirstLoad is set.
                        if (mFirstLoad) {
                            getLoadStateHandler().onLoadSuccess();
                        }
                    }
                });
    }

    /**
     * Nothing can be decided until page 0 has supplied the question.
     */
    private void processIdentityBottomViews() {
        if (mPendingQuestionInfo == null) {
            return;
        }

        if (isMod()) {
            processMod();
        } else {
            processNormalPlayer();
        }
    }

    private void processNormalPlayer() {
        // The checks run in this order: evaluated, then resolved, then rejected, and otherwise the
        // feedback view. A rejected question with mRestartSupport set falls through to feedback.
        if (mPendingQuestionInfo.isEvaluated()) {
            showEvaluatedView(R.string.sdk_evaluation_tip_message);
        } else if (mPendingQuestionInfo.isResolved()) {
            refreshRestartSupportView();
            mNavigationView.switchIn();
        } else if (!mRestartSupport && mPendingQuestionInfo.isRejected()) {
            mRejectedView.switchIn();
        } else {
            mFeedbackIndicator.setVisibility(View.GONE);
            mFeedbackView.switchIn();
        }
    }

    private void processMod() {
        // An evaluated question shows the received-evaluation message. An open one shows the close
        // button, the QA icon and the feedback view. A resolved or rejected one that is not
        // evaluated changes no views.
        if (mPendingQuestionInfo.isEvaluated()) {
            showEvaluatedView(R.string.sdk_pending_session_receive_evaluation_tooltip);
        } else if (!mPendingQuestionInfo.isResolved() && !mPendingQuestionInfo.isRejected()) {
            if (mClosedButton.getVisibility() != View.VISIBLE) {
                mClosedButton.setVisibility(View.VISIBLE);
            }
            mFeedbackIndicator.setVisibility(View.GONE);
            mIvQA.setVisibility(View.VISIBLE);
            mFeedbackView.switchIn();
        }
    }

    private void showEvaluatedView(int evaluatedMessageResId) {
        int heartCount = mPendingQuestionInfo.getHeartCount();
        EvaluationItemView.EvaluationItem evaluationItem;
        // A heart count above zero shows the good item; zero or a negative count shows so-so.
        if (heartCount > 0) {
            evaluationItem = PendingEvaluationItemFactory.createGoodItem();
        } else {
            evaluationItem = PendingEvaluationItemFactory.createSoSoItem();
        }

        Drawable drawableLeft = null;
        Resources resources = mContext.getResources();
        // The drawable is only loaded when the id is positive, and setBounds is needed because
        // setCompoundDrawables draws nothing for a drawable without bounds.
        if (evaluationItem.drawableSelectorId > 0) {
            drawableLeft = resources.getDrawable(evaluationItem.drawableSelectorId);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        }

        // In right-to-left layouts the icon goes on the right side so it stays before the text in
        // reading order.
        if (IxriZaGame.isRTL()) {
            mThankYouStateTv.setCompoundDrawables(null, null, drawableLeft, null);
        } else {
            mThankYouStateTv.setCompoundDrawables(drawableLeft, null, null, null);
        }

        mThankYouStateTv.setText(evaluationItem.textResId);
        mThanksMessageTv.setText(evaluatedMessageResId);
        mThanksView.switchIn();
    }

    private boolean isMod() {
        // isMod is true only when the question is loaded and isSelf is false.
        return mPendingQuestionInfo != null && !mPendingQuestionInfo.isSelf();
    }

    private void closeSession() {
        // Confirming the dialog sends the close request; the cancel button has no listener and
        // only dismisses the dialog.
        new TipDialog.Builder(this)
                .setMessage(R.string.sdk_support_close_session_tooltip)
                .setPositiveButton(R.string.sdk_confirm_button, new TipDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        doSessionClose(mSupportId);
                    }
                })
                .setNegativeButton(R.string.sdk_cancel_button, null)
                .show();
    }

    @Override
    protected void onReplySuccess(String result) {
        super.onReplySuccess(result);
        // The reply is inserted at position 0 and only that item is notified, so the rest of the
        // list is not rebound.
        PendingReplyInfo replyInfo = new Gson().fromJson(result, new TypeToken<PendingReplyInfo>() {
        }.getType());
        mChatLoadMoreAdapter.addData(0, replyInfo);
        mChatLoadMoreAdapter.notifyItemInserted(0);
        // An empty content falls back to the FAQ title. For example, a reply chosen from hot
        // issues with no text shows its title as the last reply in the list screen.
        String lastReplyContent = StringUtil.isEmpty(replyInfo.getContent()) ? replyInfo.getFaqTitle() : replyInfo.getContent();
        // mPendingQuestionInfo must be non-null here, so a reply only works after page 0 has
        // loaded.
        mPendingQuestionInfo.setLastReplyContent(lastReplyContent);
        mPendingQuestionInfo.setLastReplyTime(replyInfo.getCreatedTime());
        EventBus.getDefault().post(new PendingQuestionsUpdateEvent(mPendingQuestionInfo));
        resetToFeedbackView();
    }

    private void doSessionClose(final int questionId) {
        // On success the close is logged with source "questionDetail", a toast is shown, the
        // question is removed from the lists, and this screen finishes. Failures are left to
        // HttpResultSubscriber.
        HttpHelper.closeQuestion(questionId, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                EventManager.getInstance().logCloseQuestion(String.valueOf(questionId), "questionDetail");
                ToastUtil.showToastLong(mContext, getString(R.string.sdk_pending_questions_close_success_message));
                EventBus.getDefault().post(new PendingQuestionsDeleteEvent(mPendingQuestionInfo));
                finish();
            }
        });
    }

    private void resetToFeedbackView() {
        // If the feedback view was switched out, for example by the navigation view, it is made to
        // depend on the evaluation view again and switched back in; otherwise only the indicator
        // is hidden.
        if (mFeedbackView.isSwitchOut()) {
            mFeedbackView.setDependsView(mEvaluationView);
            mFeedbackView.switchIn();
        } else {
            mFeedbackIndicator.setVisibility(View.GONE);
        }
    }
}
