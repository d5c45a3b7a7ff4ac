package com.ixriza.sdk.gamco.support.pendingquestions.question;

import android.view.View;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.cs.cache.SupportCache;
import com.ixriza.sdk.gamco.support.pendingquestions.base.BaseQuestionsFragment;
import com.ixriza.sdk.gamco.support.pendingquestions.bean.PendingQuestionInfo;
import com.ixriza.sdk.gamco.support.pendingquestions.bean.PendingQuestionsWrapper;
import com.ixriza.sdk.gamco.support.pendingquestions.http.HttpHelper;
import com.ixriza.sdk.cs.SupportManager;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class PendingQuestionsFragment extends BaseQuestionsFragment {

    @Override
    protected void doExtraHandleAfterInit() {
        super.doExtraHandleAfterInit();
        // A long press on a row asks whether to close that question.
        mAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener<PendingQuestionInfo>() {
            @Override
            public void onItemLongClick(View view, int pos, PendingQuestionInfo info) {
                showCloseQuestionsDialog(pos, info.getId());
            }
        });
    }

    @Override
    protected Observable<HttpResult> getDataObservable(RequestBody body) {
        return SdkServiceFactory.getSupportApiService().getQuestionList(body);
    }

    @Override
    protected PageDataWrapper<PendingQuestionInfo> getPageDataWrapper(String body) {
        // Parsed as PendingQuestionsWrapper so the cast in doDataLoadSuccess holds.
        return new Gson().fromJson(body, PendingQuestionsWrapper.class);
    }

    @Override
    protected String getCache() {
        return SupportCache.getInstance().getPendingQuestions();
    }

    @Override
    protected void saveCache(String cache) {
        SupportCache.getInstance().savePendingQuestions(cache);
    }

    /**
     * The position and id are kept so the row can be removed after the server confirms. Nothing is
     * sent unless the user confirms.
     */
    private void showCloseQuestionsDialog(final int pos, final int questionId) {
        new TipDialog.Builder(getActivity())
                .setMessage(R.string.sdk_support_close_session_tooltip, R.color.ixriza_common_dialog_title)
                .setPositiveButton(R.string.sdk_confirm_button, new TipDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeQuestion(pos, questionId);
                    }
                })
                .setNegativeButton(R.string.sdk_cancel_button, null)
                .show();
    }

    private void closeQuestion(final int position, final int questionId) {
        HttpHelper.closeQuestion(questionId, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String body) {
                EventManager.getInstance().logCloseQuestion(String.valueOf(questionId), "pendingList");
                ToastUtil.showToastLong(getContext(), getString(R.string.sdk_pending_questions_close_success_message));
                // The row is read before removeData so its unread messages can still be taken off
                // the total.
                PendingQuestionInfo pendingQuestionInfo = mAdapter.getData(position);
                markAsRead(pendingQuestionInfo);
                mAdapter.removeData(position);
                // Once the last row is gone, the empty state is shown instead of a blank list.
                if (mAdapter.getDatas() == null || mAdapter.getCount() == 0) {
                    getLoadStateHandler().onLoadEmpty();
                }
            }
        });
    }

    /**
     * Takes this question's unread messages off the stored total, never going below zero. For
     * example, a total of 3 minus 5 unread stores 0. Questions with no unread messages leave the
     * total unchanged.
     */
    private void markAsRead(PendingQuestionInfo pendingQuestionInfo) {
        if (pendingQuestionInfo == null || pendingQuestionInfo.getUnreadMsgCount() == 0) {
            return;
        }
        int count = SupportManager.getInstance().getPendingQuestionUnReadCount();
        count = count - pendingQuestionInfo.getUnreadMsgCount();
        SupportManager.getInstance().setPendingQuestionUnReadCount(count > 0 ? count : 0);
    }

    /**
     * After each load, the server's message count replaces the locally kept unread total.
     */
    @Override
    protected void doDataLoadSuccess(PageDataWrapper<PendingQuestionInfo> data) {
        super.doDataLoadSuccess(data);
        PendingQuestionsWrapper pendingQuestionsWrapper = (PendingQuestionsWrapper) data;
        SupportManager.getInstance().setPendingQuestionUnReadCount(pendingQuestionsWrapper.getMsgCount());
    }
}
