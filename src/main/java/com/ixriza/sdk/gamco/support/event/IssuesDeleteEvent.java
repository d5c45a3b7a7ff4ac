/*
 * Event carrying only the numeric id of a deleted issue, not its IssuesInfo.
 */
package com.ixriza.sdk.gamco.support.event;

public class IssuesDeleteEvent {
    private int issuesId;

    public int getIssuesId() {
        return issuesId;
    }

    public void setIssuesId(int issuesId) {
        this.issuesId = issuesId;
    }

    public IssuesDeleteEvent(int issuesId) {
        this.issuesId = issuesId;
    }
}
