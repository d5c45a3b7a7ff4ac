package com.ixriza.sdk.gamco.social.event;

/**
 * A post was shared; subscribers showing that post raise its share count.
 */
public class PostShareFinishEvent {

    private long postId;

    public PostShareFinishEvent(long postId) {
        this.postId = postId;
    }

    public long getPostId() {
        return postId;
    }
}
