/*
 * Supplies the closed-question specifics to BaseQuestionsFragment: the request to the support API,
 * the parse of a response into a ClosedQuestionsWrapper, the SupportCache slot used to store and
 * read the raw response, and the empty-list message.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.closed;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;
import com.ixriza.sdk.cs.cache.SupportCache;
import com.ixriza.sdk.gamco.support.pendingquestions.base.BaseQuestionsFragment;
import com.ixriza.sdk.gamco.support.pendingquestions.bean.ClosedQuestionsWrapper;
import com.ixriza.sdk.gamco.support.pendingquestions.bean.PendingQuestionInfo;
import com.ixriza.sdk.http.HttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 关闭问题
 */
public class ClosedQuestionsFragment extends BaseQuestionsFragment {

    @Override
    protected Observable<HttpResult> getDataObservable(RequestBody body) {
        return SdkServiceFactory.getSupportApiService().getCloseQuestionList(body);
    }

    @Override
    protected PageDataWrapper<PendingQuestionInfo> getPageDataWrapper(String res) {
        // Gson maps the JSON keys closedQuestionList and isEnd onto the wrapper's fields by name,
        // so a renamed server key leaves the list null or isEnd false.
        return new Gson().fromJson(res,ClosedQuestionsWrapper.class);
    }

    @Override
    protected String getCache() {
        return SupportCache.getInstance().getCloseQuestions();
    }

    @Override
    protected void saveCache(String res) {
        SupportCache.getInstance().saveCloseQuestions(res);
    }

    @Override
    protected int getEmptyStringId() {
        return R.string.sdk_closed_questions_empty_tooltip;
    }
}
