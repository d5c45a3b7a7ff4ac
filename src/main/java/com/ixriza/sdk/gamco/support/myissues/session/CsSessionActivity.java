/*
 * Shows the conversation for one customer-support ticket, built on BaseSessionActivity, which
 * calls back into it to load pages, read the cache and build reply and evaluation requests.
 * loadDatas fetches a page, and doLoadSuccess merges it into mSessionInfos, keeps the ticket in
 * mSessionInfo and caches page 0. controllBottomViews then picks the bottom panel from the
 * ticket's state. EventBus update and delete events carry ticket changes to other screens.
 * mSessionInfo is set only by a page-0 load, so evaluation requests and bottom panels depend on
 * that load having run.
 */
package com.ixriza.sdk.gamco.support.myissues.session;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.common.androidbug.AndroidBug5497;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.gamco.support.base.session.BaseSessionActivity;
import com.ixriza.sdk.gamco.support.base.session.EvaluationAdapter;
import com.ixriza.sdk.gamco.support.base.session.EvaluationItemView;
import com.ixriza.sdk.gamco.support.base.session.ISessionInfo;
import com.ixriza.sdk.gamco.support.base.session.SessionTimeComparator;
import com.ixriza.sdk.cs.cache.SupportCache;
import com.ixriza.sdk.gamco.support.event.IssuesDeleteEvent;
import com.ixriza.sdk.gamco.support.event.IssuesUpdateEvent;
import com.ixriza.sdk.gamco.support.post.CSPostInfo;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CsSessionActivity extends BaseSessionActivity implements View.OnClickListener {

    private CSPostInfo mSessionInfo;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        AndroidBug5497.assistActivity(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEvaluationSelector.setBackgroundResource(R.drawable.ixriza_bg_edit);
    }

    /**
     * The tip text depends on whether the screen was opened to restart support. The items reach
     * the adapter in good, so-so, bad order.
     */
    @Override
    protected void onSelfInit () {
        super.onSelfInit();
        mResolveTipTv.setText(mRestartSupport ? R.string.sdk_issuse_resolved_message : R.string.sdk_session_evaluate_tooltip);
        EvaluationAdapter adapter = new CsEvaluationAdapter(this);
        List<EvaluationItemView.EvaluationItem> items = new ArrayList<>();
        items.add(CsEvaluationItemFactory.createGoodItem());
        items.add(CsEvaluationItemFactory.createSoSoItem());
        items.add(CsEvaluationItemFactory.createBadItem());
        adapter.setDatas(items);
        mEvaluationSelector.setAdapter(adapter);
    }

    /**
     * Returns null when nothing is cached or the cached JSON cannot be parsed. The parsed list is
     * copied into a new List<ISessionInfo> because Java generics will not let a
     * List<CSSessionInfo> be returned as that type.
     */
    @Override
    protected List<ISessionInfo> getCacheList(int supportId) {
        List<ISessionInfo> sessionInfoList;
        String cache = SupportCache.getInstance().getCsSession(supportId);
        if (TextUtils.isEmpty(cache)) {
            sessionInfoList = null;
        } else {
            try {
                List<CSSessionInfo> cacheList = new Gson().fromJson(cache, new TypeToken<List<CSSessionInfo>>(){}.getType());
                sessionInfoList = new ArrayList<>();
                sessionInfoList.addAll(cacheList);
            } catch (Exception ex) {
                ex.printStackTrace();
                sessionInfoList = null;
            }
        }
        return sessionInfoList;
    }

    @Override
    protected void loadDatas(int pageIndex) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("supportId", mSupportId);
        requestMap.put("pageIndex", pageIndex);
        Observable<HttpResult> observable = SdkServiceFactory.getSupportApiService().getSession(SdkRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(this, observable, new SessionSubscriber() {
            @Override
            public void onSuccess(String result) {
                doLoadSuccess(result);
            }

            // Only a deleted ticket is handled here. The delete event lets listeners drop the
            // ticket, and the dialog cannot be cancelled, so confirming and finishing the screen
            // is the only way out. Any other error code passes through this override with no
            // action.
            @Override
            protected void doServerErrorToast(String rtnCode, String rtnMessage) {
                if (rtnCode.equals("BUSINESS_SUPPORT_NOT_EXIST")) {
                    EventBus.getDefault().post(new IssuesDeleteEvent(mSupportId));
                    new TipDialog.Builder(CsSessionActivity.this)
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

    /**
     * Uses the id of the ticket from the last page-0 load, not mSupportId, so mSessionInfo must
     * already be set by that load.
     */
    @Override
    protected Observable<HttpResult> getEvaluationObservable(int evaluationResult) {
        Map<String, Object> requestMaps = new HashMap<>();
        requestMaps.put("supportId", mSessionInfo.getId());
        requestMaps.put("evaluateResult", evaluationResult);
        return SdkServiceFactory.getSupportApiService().evaluate(SdkRequestBodyFactory.createRequestBody(requestMaps));
    }

    /**
     * A null map is replaced with an empty one. supportId is written last, so it overrides any
     * value the caller put in.
     */
    @Override
    protected Observable<HttpResult> getReplyObservable(Map<String, Object> requestMap) {
        if (requestMap == null) {
            requestMap = new HashMap<>();
        }
        requestMap.put("supportId", mSupportId);
        return SdkServiceFactory.getSupportApiService().replySupport(SdkRequestBodyFactory.createRequestBody(requestMap));
    }

    /**
     * The unread count is zeroed before the update event is posted, so listeners receive the
     * ticket with no unread messages.
     */
    @Override
    protected void onEvaluationSuccess() {
        mThanksMessageTv.setText(R.string.sdk_evaluation_tip_message);
        mSessionInfo.setUnreadMsgCount(0);
        EventBus.getDefault().post(new IssuesUpdateEvent(mSessionInfo));
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_cssession;
    }

    private void doLoadSuccess(String result) {
        // bindToLifecycle drops the result once the activity goes away. Parsing, merging and view
        // updates run on the main thread, so the adapter's list never changes under a layout pass.
        Observable.just(result)
            .compose(this.<String>bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .map(new Function<String, Boolean>() {
                @Override
                public Boolean apply(String s) throws Exception {
                    CSSessionWrapper wrapper = new Gson().fromJson(s, CSSessionWrapper.class);
                    // An empty response gives a null wrapper and returns false. The subscriber
                    // still refreshes the views and treats more pages as available, while the list
                    // and the cache stay unchanged.
                    if (wrapper == null) {
                        return false;
                    }
                    // Each page is sorted on its own with SessionTimeComparator; pages are then
                    // appended in arrival order and are not re-sorted together.
                    Collections.sort(wrapper.getMsgs(), new SessionTimeComparator());
                    // mPageIndex follows the page number the server reports, not the one
                    // requested.
                    mPageIndex = wrapper.getPageIndex();
                    // Page 0 replaces the list, refreshes the ticket and overwrites the cache,
                    // while later pages only append. Example: after loading pages 0 and 1,
                    // mSessionInfos holds both, but the cache, and so getCacheList, holds only
                    // page 0.
                    if (wrapper.getPageIndex() == 0) {
                        mSessionInfo = wrapper.getSupport();
                        EventBus.getDefault().post(new IssuesUpdateEvent(mSessionInfo));
                        mSessionInfos = new ArrayList<>(wrapper.getMsgs());
                        SupportCache.getInstance().saveCsSession(mSupportId, new Gson().toJson(wrapper.getMsgs()));
                    } else {
                        mSessionInfos.addAll(wrapper.getMsgs());
                    }
                    mChatLoadMoreAdapter.setDatas(mSessionInfos);
                    return wrapper.isEnd();
                }
            })
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    mChatLoadMoreAdapter.notifyDataSetChanged();
                    setLoadMoreStatus(aBoolean);
                    controllBottomViews();
                    setMoreButtonVisible(true);
                    // The load-state handler is told only about the first successful load.
                    if (mFirstLoad) {
                        getLoadStateHandler().onLoadSuccess();
                    }
                }
            });
    }

    /**
     * Picks one bottom panel. The checks run in order and the first match wins. Example: a
     * resolved ticket that was also evaluated shows the restart view, not the thanks view. A
     * no-response or rejected ticket falls through to the later checks when the screen was opened
     * to restart support. While mSessionInfo is still null, nothing changes.
     */
    private void controllBottomViews() {
        if (mSessionInfo != null) {
            if (mSessionInfo.isResolved()) {
                refreshRestartSupportView();
                mNavigationView.switchIn();
            } else if (!mRestartSupport && mSessionInfo.isNoResponse()) { //无回复
                refreshRestartSupportView();
                mNavigationView.switchIn();
            } else if (!mRestartSupport && mSessionInfo.isRejected()) {
                mRejectedView.switchIn();
            }  else if (mSessionInfo.isEvaluated()) { //已提交评价
                EvaluationItemView.EvaluationItem evaluationItem;
                // Any result other than good or not-bad is shown as bad.
                int result = mSessionInfo.getEvaluateResult();
                if (result == CSPostInfo.RESULT_EVALUATE_GOOD) {
                    evaluationItem = CsEvaluationItemFactory.createGoodItem();
                } else if (result == CSPostInfo.RESULT_EVALUATE_NOTBAD) {
                    evaluationItem = CsEvaluationItemFactory.createSoSoItem();
                } else {
                    evaluationItem = CsEvaluationItemFactory.createBadItem();
                }
                Resources resources = mContext.getResources();
                Drawable drawable = resources.getDrawable(evaluationItem.drawableSelectorId);
                drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                // In right-to-left layouts the icon goes on the right side of the text, so it
                // stays at the text's start.
                if (IxriZaGame.isRTL()) {
                    mThankYouStateTv.setCompoundDrawables(null, null, drawable, null);
                } else {
                    mThankYouStateTv.setCompoundDrawables(drawable, null, null, null);
                }
                mThanksMessageTv.setText(R.string.sdk_evaluation_tip_message);
                mThankYouStateTv.setText(evaluationItem.textResId);
                mThanksView.switchIn();
            } else {
                mFeedbackIndicator.setVisibility(View.GONE);
                mFeedbackView.switchIn();
            }
        }
    }

    /**
     * The parsed reply is inserted at index 0 and only that row is announced, so the rest of the
     * list is not rebound.
     */
    @Override
    protected void onReplySuccess(String result) {
        super.onReplySuccess(result);
        CSSessionInfo csSession = CSSessionInfo.parseCSSession(result);
        mChatLoadMoreAdapter.addData(0, csSession);
        mChatLoadMoreAdapter.notifyItemInserted(0);
        resetToFeedbackView();
    }

    /**
     * If the feedback panel is switched out, it is linked to the evaluation panel through
     * setDependsView and switched back in; otherwise only the indicator is hidden.
     */
    private void resetToFeedbackView() {
        if (mFeedbackView.isSwitchOut()) {
            mFeedbackView.setDependsView(mEvaluationView);
            mFeedbackView.switchIn();
        } else {
            mFeedbackIndicator.setVisibility(View.GONE);
        }
    }
}
