/*
 * Binds the shared FAQ workflow to hot issues: a lazily created singleton that hands the base
 * class the language-specific cache and the two hot-issue network calls.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.faq;

import com.ixriza.sdk.gamco.support.base.faq.BaseFaqCache;
import com.ixriza.sdk.gamco.support.base.faq.BaseFaqFunc;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

public class HotIssuesFunc extends BaseFaqFunc {
    public static HotIssuesFunc getInstance() {
        return SingleTonHolder.instance;
    }

    private HotIssuesFunc() {

    }

    @Override
    public int getFaqType() {
        return 1;
    }

    @Override
    protected BaseFaqCache getFaqCache() {
        // Calls obtain on every access rather than holding a field, so a change of game language
        // is picked up on the next access.
        return HotIssuesCache.obtain();
    }

    @Override
    protected void getUpdate(HttpResultSubscriber httpResultSubscriber) {
        HotIssuesHttpHelper.getVeteranFaqUpdate(httpResultSubscriber);
    }

    @Override
    protected void getFaqs(HttpResultSubscriber httpResultSubscriber) {
        HotIssuesHttpHelper.getAllVeteranFaqs(httpResultSubscriber);
    }

    private static class SingleTonHolder {
        private static HotIssuesFunc instance = new HotIssuesFunc();
    }
}
