package com.ixriza.sdk.gamco.social.post.comment;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * One comment of a post; also the answer of a reply. Flags come as ints: only 1 reads as true.
 */
@IgnoreMembers
public class CommentInfo {

    private long id;
    private String nickname;
    private String avatar;
    /**
     * Nickname of the comment this one replies to; empty for a plain comment.
     */
    private String atNickname;
    private String content;
    /**
     * In seconds.
     */
    private long createTime;
    private String identity;
    private int isOwnComment;

    public long getId() {
        return id;
    }

    public boolean getIsOwnComment() {
        return isOwnComment == 1;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAtNickname() {
        return atNickname;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIdentity() {
        return identity;
    }
}
