/*
 * Picks the FaqInterface singleton for a type: TYPE_HOT_ISSUES gets HotIssuesFunc, and any other
 * value, TYPE_FAQ included, gets FaqFunc.
 */
package com.ixriza.sdk.gamco.support.base.faq;

import com.ixriza.sdk.gamco.support.faq.FaqFunc;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.faq.HotIssuesFunc;

public class FaqFuncFactory {

    public static FaqInterface get(int faqType) {
        return faqType == FaqInterface.TYPE_HOT_ISSUES ? HotIssuesFunc.getInstance() : FaqFunc.getInstance();
    }

}
