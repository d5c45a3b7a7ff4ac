package com.ixriza.sdk.gamco.social.index;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;
import com.ixriza.sdk.gamco.social.board.bean.BoardBriefInfo;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;

import java.util.List;

/**
 * One page of the community home: followed boards, posts and the unread counts. The row list is
 * not in the answer; IndexFragment builds it from boards and posts and sets it.
 */
@IgnoreMembers
public class IndexWrapper extends PageDataWrapper<Object> {

    private List<Object> list;

    /**
     * Int flag: only 1 marks the last page.
     */
    private int isEnd;

    private List<BoardBriefInfo> boardList;

    private List<PostInfo> postList;

    private int communityMsgCount;

    private int myIssueUnreadMsgCount;

    private int questionUnreadMsgCount;

    private int supportMsgCount;

    public void setList(List<Object> list) {
        this.list = list;
    }

    @Override
    public List<Object> getList() {
        return list;
    }

    @Override
    public boolean isEnd() {
        return isEnd == 1;
    }

    public List<BoardBriefInfo> getBoardList() {
        return boardList;
    }

    public List<PostInfo> getPostList() {
        return postList;
    }

    public int getCommunityMsgCount() {
        return communityMsgCount;
    }

    public int getMyIssueUnreadMsgCount() {
        return myIssueUnreadMsgCount;
    }

    public int getQuestionUnreadMsgCount() {
        return questionUnreadMsgCount;
    }

    public int getSupportMsgCount() {
        return supportMsgCount;
    }
}
