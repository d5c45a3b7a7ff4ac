/*
 * Base event that carries one IssuesInfo. Its add and update subclasses add no fields, so
 * receivers tell them apart by type only.
 */
package com.ixriza.sdk.gamco.support.event;

import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;

public class IssuesEvent {
    private IssuesInfo issuesInfo;

    public IssuesInfo getIssuesInfo() {
        return issuesInfo;
    }

    public void setIssuesInfo(IssuesInfo issuesInfo) {
        this.issuesInfo = issuesInfo;
    }

    public IssuesEvent(IssuesInfo issuesInfo) {
        this.issuesInfo = issuesInfo;
    }
}
