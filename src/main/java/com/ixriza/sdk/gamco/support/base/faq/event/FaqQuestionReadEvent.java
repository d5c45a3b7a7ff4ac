/*
 * Event holding one FaqQuestionInfo, given to the constructor and replaceable through the setter;
 * subscribers read it with the getter. No constructor without arguments is declared.
 */
package com.ixriza.sdk.gamco.support.base.faq.event;

import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;

public class FaqQuestionReadEvent {
    private FaqQuestionInfo faqQuestionInfo;

    public FaqQuestionInfo getFaqQuestionInfo() {
        return faqQuestionInfo;
    }

    public void setFaqQuestionInfo(FaqQuestionInfo faqQuestionInfo) {
        this.faqQuestionInfo = faqQuestionInfo;
    }

    public FaqQuestionReadEvent(FaqQuestionInfo faqQuestionInfo) {
        this.faqQuestionInfo = faqQuestionInfo;
    }
}
