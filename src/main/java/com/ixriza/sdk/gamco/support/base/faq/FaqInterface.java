/*
 * Contract for one FAQ source. update() syncs it with the server, getFaqType reports one of the
 * type constants, the getters read cached sections and questions, and the flag methods record and
 * report per-user read state.
 */
package com.ixriza.sdk.gamco.support.base.faq;

import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqSectionInfo;

import java.util.List;

public interface FaqInterface {

    /**
     * Values FaqFuncFactory switches on; only TYPE_HOT_ISSUES is tested there, so other values
     * fall back to the FAQ implementation.
     */
    int TYPE_FAQ = 0;
    int TYPE_HOT_ISSUES = 1;

    void update();

    int getFaqType();

    List<FaqSectionInfo> getSectionsList();

    List<FaqQuestionInfo> getQuestionsListById(String sectionId);

    List<FaqQuestionInfo> getQuestionsListByCode(String sectionCode);

    FaqQuestionInfo getQuestionInfoById(String questionId);

    FaqQuestionInfo getQuestionInfoByCode(String questionCode);

    FaqSectionInfo getSectionInfoByCode(String sectionCode);

    void markQuestionRead(FaqQuestionInfo faqQuestionInfo);

    boolean isQuestionShowFlag(FaqQuestionInfo faqQuestionInfo);

    boolean isSectionShowFlag(FaqSectionInfo faqSectionInfo);

}
