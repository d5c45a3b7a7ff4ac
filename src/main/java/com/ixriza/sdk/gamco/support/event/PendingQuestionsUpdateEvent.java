package com.ixriza.sdk.gamco.support.event;

import com.ixriza.sdk.gamco.support.pendingquestions.bean.PendingQuestionInfo;

/**
 * Event carrying the changed PendingQuestionInfo of a pending question.
 */
public class PendingQuestionsUpdateEvent extends PendingQuestionsEvent {
    public PendingQuestionsUpdateEvent(PendingQuestionInfo pendingQuestionInfo) {
        super(pendingQuestionInfo);
    }
}
