/*
 * Groups the questions of one FAQ section with that section and a language string. It only stores
 * and returns these references, and every field is null until its setter is called.
 */
package com.ixriza.sdk.gamco.support.base.faq.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

import java.util.List;

@IgnoreMembers
public class FaqSectionWrapper {
    /**
     * The list reference is kept as passed in, so changes the caller makes to that list show
     * through getQuestions.
     */
    private List<FaqQuestionInfo> questions;
    private FaqSectionInfo section;
    private String lang;

    public void setQuestions(List<FaqQuestionInfo> questions) {
        this.questions = questions;
    }

    public List<FaqQuestionInfo> getQuestions() {
        return questions;
    }

    public FaqSectionInfo getSection() {
        return section;
    }

    public void setSection(FaqSectionInfo section) {
        this.section = section;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
