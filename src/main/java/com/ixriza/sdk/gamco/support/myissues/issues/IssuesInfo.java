/*
 * Read-only contract that MyIssuesItemView binds a row from, plus an id, an issue type and two
 * issue-type constants.
 */
package com.ixriza.sdk.gamco.support.myissues.issues;

public interface IssuesInfo {
    public static final int TYPE_CS_POST = 10;
    public static final int TYPE_PENDING_QUESTION = 20;

    long getCreatedTime();
    String getFromGm();
    String getContent();
    int getUnreadMsgCount();
    int getId();
    int getIssueType();
}
