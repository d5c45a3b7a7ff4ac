/*
 * Read-only holder of one page of a pending-question session. The class never assigns its fields,
 * so their values come only from whatever deserializes it, matched by field name.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.session;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.support.pendingquestions.bean.PendingQuestionInfo;

import java.util.List;

/**
 * One page of a pending-question session: its messages, paging flags and the question itself.
 */
@IgnoreMembers
public class PendingSessionWrapper {

    private List<PendingReplyInfo> msgs;

    private int pageIndex;

    private boolean isEnd;

    private PendingQuestionInfo question;

    public List<PendingReplyInfo> getMsgs() {
        return msgs;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public PendingQuestionInfo getQuestion() {
        return question;
    }
}
