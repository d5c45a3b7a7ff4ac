/*
 * Base event holding one PendingQuestionInfo. The update and delete subclasses add no fields, so
 * the event's type alone tells receivers what happened.
 */
package com.ixriza.sdk.gamco.support.event;

import com.ixriza.sdk.gamco.support.pendingquestions.bean.PendingQuestionInfo;

public class PendingQuestionsEvent {
    private PendingQuestionInfo pendingQuestionInfo;

    public PendingQuestionInfo getPendingQuestionInfo() {
        return pendingQuestionInfo;
    }

    public void setPendingQuestionInfo(PendingQuestionInfo pendingQuestionInfo) {
        this.pendingQuestionInfo = pendingQuestionInfo;
    }

    /**
     * The info may be replaced later through the setter, so receivers read it when they handle the
     * event.
     */
    public PendingQuestionsEvent(PendingQuestionInfo pendingQuestionInfo) {
        this.pendingQuestionInfo = pendingQuestionInfo;
    }
}
