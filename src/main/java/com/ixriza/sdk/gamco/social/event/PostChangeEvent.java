/*
 * Event type that wraps a changed post's PostInfo through the PostEvent constructor.
 */
package com.ixriza.sdk.gamco.social.event;

import com.ixriza.sdk.gamco.social.post.bean.PostInfo;

public class PostChangeEvent extends PostEvent {

    public PostChangeEvent(PostInfo postInfo) {
        super(postInfo);
    }
}
