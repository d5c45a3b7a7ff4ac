/*
 * Event announcing that an issue was added, carrying its IssuesInfo.
 */
package com.ixriza.sdk.gamco.support.event;

import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;

public class IssuesAddEvent extends IssuesEvent {
    public IssuesAddEvent(IssuesInfo issuesInfo) {
        super(issuesInfo);
    }
}
