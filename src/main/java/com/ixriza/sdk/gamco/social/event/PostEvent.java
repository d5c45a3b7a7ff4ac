/*
 * Base event that holds one PostInfo. Its subclasses only set the event type.
 */
package com.ixriza.sdk.gamco.social.event;

import com.ixriza.sdk.gamco.social.post.bean.PostInfo;

/**
 * The payload is set in the constructor and can be swapped through setPostInfo. Nothing here
 * rejects null.
 */
public class PostEvent {

    private PostInfo postInfo;

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public PostEvent(PostInfo postInfo) {
        this.postInfo = postInfo;
    }
}
