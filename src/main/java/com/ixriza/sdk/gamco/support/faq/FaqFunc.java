/*
 * Singleton FAQ facade that ties BaseFaqFunc to this package. It supplies the state handler, the
 * current-language FaqCache, and the two HTTP calls that fetch updates and the FAQ list. Keyword
 * search goes to FaqCache.obtain(), so it always uses the store for the language that is current
 * at the time of the call.
 */
package com.ixriza.sdk.gamco.support.faq;

import com.ixriza.sdk.gamco.support.base.faq.BaseFaqCache;
import com.ixriza.sdk.gamco.support.base.faq.BaseFaqFunc;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.update.FaqUpdateStateHandler;
import com.ixriza.sdk.gamco.support.base.faq.update.IFaqUpdateStateHandler;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

import java.util.List;

/**
 * FaqFunc: single mode to supply all faq functions and init code
 */
public class FaqFunc extends BaseFaqFunc {

    /**
     * Gets the cache again on every call, so a language switch between searches takes effect at
     * once, and null is passed back up when the search fails.
     */
    List<FaqQuestionInfo> queryQuestionsByKeyword(String keyword) {
        return FaqCache.obtain().queryQuestionsByKeyword(keyword);
    }

    @Override
    protected IFaqUpdateStateHandler createFaqUpdateStateHandler() {
        return new FaqUpdateStateHandler();
    }

    @Override
    protected BaseFaqCache getFaqCache() {
        return FaqCache.obtain();
    }

    private static class SingleTonHolder {
        private static FaqFunc instance = new FaqFunc();
    }

    public static FaqFunc getInstance() {
        return SingleTonHolder.instance;
    }

    private FaqFunc() {
    }


    @Override
    protected void getUpdate(HttpResultSubscriber subscriber) {
        // Attaches the update subscriber's ResponseConfig(false) before the request is sent.
        FaqHttpHelper.getFaqUpdate(subscriber);
    }

    @Override
    protected void getFaqs(HttpResultSubscriber subscriber) {
        FaqHttpHelper.getFaqsByCode(subscriber);
    }
}
