/*
 * Pairs an FAQ question with two UI flags for the choose list: whether the row's radio is checked,
 * and whether its answer is expanded beneath it. The static factories wrap questions with both
 * flags false.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.bean;

import com.ixriza.sdk.component.annotation.IgnoreClassAll;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;

import java.util.ArrayList;
import java.util.List;

@IgnoreClassAll
public class HotIssuesWrapper {

    private FaqQuestionInfo faqQuestionInfo;
    private boolean isChoosed = false;
    private boolean isOpened = false;

    public FaqQuestionInfo getFaqQuestionInfo() {
        return faqQuestionInfo;
    }

    public void setFaqQuestionInfo(FaqQuestionInfo faqQuestionInfo) {
        this.faqQuestionInfo = faqQuestionInfo;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public static HotIssuesWrapper form(FaqQuestionInfo faqQuestionInfo) {
        HotIssuesWrapper hotIssuesWrapper = new HotIssuesWrapper();
        hotIssuesWrapper.faqQuestionInfo = faqQuestionInfo;
        return hotIssuesWrapper;
    }

    /**
     * A null input gives an empty list rather than null. Null elements are still wrapped, which
     * produces wrappers with no question.
     */
    public static List<HotIssuesWrapper> fromList(List<FaqQuestionInfo> faqQuestionInfos) {
        List<HotIssuesWrapper> hotIssuesWrappers = new ArrayList<>();
        if (faqQuestionInfos != null) {
            for (FaqQuestionInfo faqQuestionInfo : faqQuestionInfos) {
                hotIssuesWrappers.add(form(faqQuestionInfo));
            }
        }
        return hotIssuesWrappers;
    }
}
