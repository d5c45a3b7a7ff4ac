/*
 * Turns issue JSON into an IssuesInfo: null or empty input yields null, and anything else is
 * parsed as a CSPostInfo.
 */
package com.ixriza.sdk.gamco.support.myissues.issues;

import com.ixriza.sdk.gamco.support.post.CSPostInfo;
import com.ixriza.sdk.utils.StringUtil;

public class IssuesFactory {
    public static IssuesInfo fromJson(int issueType, String json) {
        IssuesInfo issuesInfo = null;
        if (!StringUtil.isEmpty(json)) {
            issuesInfo = CSPostInfo.fromJson(json);
        }
        return issuesInfo;
    }
}
