/*
 * Holds one page of a support conversation as the server returns it: the post itself, its
 * messages, the page number and whether more pages remain. Gson fills the private fields by name,
 * so they must match the JSON keys. parseCSSessionWrapper prints the stack trace and returns null
 * when parsing fails.
 */
package com.ixriza.sdk.gamco.support.myissues.session;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.support.post.CSPostInfo;

import java.util.List;

@IgnoreMembers
public class CSSessionWrapper {

    /**
     * CsSessionActivity reads this only from page 0, to refresh the ticket's state.
     */
    private CSPostInfo support;

    private boolean isEnd;

    private List<CSSessionInfo> msgs;
    private int pageIndex;

    public List<CSSessionInfo> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<CSSessionInfo> msgs) {
        this.msgs = msgs;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public static CSSessionWrapper parseCSSessionWrapper(String jsonstring){
        CSSessionWrapper info = null;
        try {
            info = new Gson().fromJson(jsonstring, new TypeToken<CSSessionWrapper>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    public CSPostInfo getSupport() {
        return support;
    }

    public void setSupport(CSPostInfo support) {
        this.support = support;
    }
}
