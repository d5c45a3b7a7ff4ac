/*
 * Holds one page of closed questions parsed from a server response and exposes it through the
 * PageDataWrapper contract, so getList returns the same list as getClosedQuestionList and isEnd
 * reports whether no further pages follow.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;

import java.util.List;

@IgnoreMembers
public class ClosedQuestionsWrapper extends PageDataWrapper<PendingQuestionInfo> {

    private List<PendingQuestionInfo> closedQuestionList;

    /**
     * Set through setEnd or by Gson from the key isEnd; it stays false when the response omits it.
     */
    private boolean isEnd;

    public List<PendingQuestionInfo> getClosedQuestionList() {
        return closedQuestionList;
    }

    public void setClosedQuestionList(List<PendingQuestionInfo> closedQuestionList) {
        this.closedQuestionList = closedQuestionList;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public List<PendingQuestionInfo> getList() {
        return closedQuestionList;
    }
}
