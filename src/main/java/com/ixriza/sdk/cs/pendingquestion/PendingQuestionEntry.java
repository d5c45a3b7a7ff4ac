/*
 * Two string constants that tag which path opened an external customer-service entry.
 */
package com.ixriza.sdk.cs.pendingquestion;

/**
 * 外部客服信息入口
 *
 */
public class PendingQuestionEntry {

    public static final String ENTRY_FROM_ISSUE = "fromIssue";

    public static final String ENTRY_FROM_PENDING_QUESTION = "fromPendingQuestion";
}
