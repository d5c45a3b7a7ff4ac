/*
 * Bundles a list of FAQ sections, a list of FAQ questions and a language string. The getters
 * return the stored references as given, and each field stays null until set.
 */
package com.ixriza.sdk.gamco.support.base.faq.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

import java.util.List;

@IgnoreMembers
public class FaqWrapper {

    private List<FaqSectionInfo> sections;
    private List<FaqQuestionInfo> questions;
    private String lang;

    public List<FaqSectionInfo> getSections() {
        return sections;
    }

    public void setSections(List<FaqSectionInfo> sections) {
        this.sections = sections;
    }

    public List<FaqQuestionInfo> getQuestions() {
        return questions;
    }

    public void setQuestions(List<FaqQuestionInfo> questions) {
        this.questions = questions;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

}
