/*
 * Holds one page of pending questions from a response and hands questionList to the page loader
 * through getList and isEnd, plus a msgCount value parsed alongside the list.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;

import java.util.List;

@IgnoreMembers
public class PendingQuestionsWrapper extends PageDataWrapper<PendingQuestionInfo> {

    private boolean isEnd;
    /**
     * Carried alongside the list but not used by getList or isEnd; it stays 0 when the response
     * omits it.
     */
    private int msgCount;
    private List<PendingQuestionInfo> questionList;

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public List<PendingQuestionInfo> getList() {
        return questionList;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public List<PendingQuestionInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<PendingQuestionInfo> questionList) {
        this.questionList = questionList;
    }
}
