/*
 * Holds one page of the user's issues as parsed from the server and exposes it to the generic page
 * loader through PageDataWrapper. getList returns the supports list as the page's items. isEnd
 * reports the flag set here, so the loader knows when no pages remain. msgCount travels with the
 * page but is not part of that contract.
 */
package com.ixriza.sdk.gamco.support.myissues;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;
import com.ixriza.sdk.gamco.support.post.CSPostInfo;

import java.util.List;

@IgnoreMembers
public class MyIssuesWrapper<T> extends PageDataWrapper {
    private int msgCount;
    private List<CSPostInfo> supports;
    private boolean isEnd;

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setSupports(List<CSPostInfo> supports) {
        this.supports = supports;
    }

    public List<CSPostInfo> getSupports() {
        return supports;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public List getList() {
        return supports;
    }
}
