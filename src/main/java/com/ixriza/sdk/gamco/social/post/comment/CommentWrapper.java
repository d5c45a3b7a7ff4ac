package com.ixriza.sdk.gamco.social.post.comment;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;

import java.util.List;

/**
 * One page of a post's comments.
 */
@IgnoreMembers
public class CommentWrapper extends PageDataWrapper<CommentInfo> {

    private List<CommentInfo> commentList;

    /**
     * Int flag like the other social lists: only 1 marks the last page.
     */
    private int isEnd;

    @Override
    public List<CommentInfo> getList() {
        return commentList;
    }

    @Override
    public boolean isEnd() {
        return isEnd == 1;
    }
}
