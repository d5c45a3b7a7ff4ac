/*
 * Event signalling that an existing issue's IssuesInfo has changed.
 */
package com.ixriza.sdk.gamco.support.event;

import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;

public class IssuesUpdateEvent extends IssuesEvent {
    public IssuesUpdateEvent(IssuesInfo issuesInfo) {
        super(issuesInfo);
    }
}
