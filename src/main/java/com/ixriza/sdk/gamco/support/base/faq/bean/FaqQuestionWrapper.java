/*
 * Wraps one FaqQuestionInfo behind a getter and setter, with no other state or logic; the question
 * stays null until set.
 */
package com.ixriza.sdk.gamco.support.base.faq.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class FaqQuestionWrapper {

    private FaqQuestionInfo question;

    public FaqQuestionInfo getQuestion() {
        return question;
    }

    public void setQuestion(FaqQuestionInfo question) {
        this.question = question;
    }

}
