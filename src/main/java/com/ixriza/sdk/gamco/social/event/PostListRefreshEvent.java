package com.ixriza.sdk.gamco.social.event;

/**
 * Asks the post list of one screen to reload. The tag is the toString() of that screen's context.
 */
public class PostListRefreshEvent {

    private String tag;

    public PostListRefreshEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
