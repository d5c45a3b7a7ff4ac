package com.ixriza.sdk.cs.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * Counts default to 0 and the flag to false for any field that is not set.
 */
@IgnoreMembers
public class SupportDetailWrapper {

    /**
     * Stored as given, not computed from the per-category counts below, so it may differ from
     * their sum.
     */
    private int allMessageCount;
    private int myIssueUnreadMsgCount;
    private int myIssueCount;
    private int questionUnreadMsgCount;
    private int questionCount;
    private boolean isVeteranOnJob;

    public int getAllMessageCount() {
        return allMessageCount;
    }

    public void setAllMessageCount(int allMessageCount) {
        this.allMessageCount = allMessageCount;
    }

    public int getMyIssueUnreadMsgCount() {
        return myIssueUnreadMsgCount;
    }

    public void setMyIssueUnreadMsgCount(int myIssueUnreadMsgCount) {
        this.myIssueUnreadMsgCount = myIssueUnreadMsgCount;
    }

    public int getMyIssueCount() {
        return myIssueCount;
    }

    public void setMyIssueCount(int myIssueCount) {
        this.myIssueCount = myIssueCount;
    }

    public int getQuestionUnreadMsgCount() {
        return questionUnreadMsgCount;
    }

    public void setQuestionUnreadMsgCount(int questionUnreadMsgCount) {
        this.questionUnreadMsgCount = questionUnreadMsgCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public boolean isVeteranOnJob() {
        return isVeteranOnJob;
    }

    public void setVeteranOnJob(boolean veteranOnJob) {
        isVeteranOnJob = veteranOnJob;
    }
}
