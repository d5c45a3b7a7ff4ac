/*
 * Event carrying the PendingQuestionInfo of a pending question that was removed.
 */
package com.ixriza.sdk.gamco.support.event;

import com.ixriza.sdk.gamco.support.pendingquestions.bean.PendingQuestionInfo;

public class PendingQuestionsDeleteEvent extends PendingQuestionsEvent {
    public PendingQuestionsDeleteEvent(PendingQuestionInfo pendingQuestionInfo) {
        super(pendingQuestionInfo);
    }
}
