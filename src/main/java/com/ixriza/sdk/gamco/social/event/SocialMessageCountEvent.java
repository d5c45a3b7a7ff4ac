package com.ixriza.sdk.gamco.social.event;

/**
 * Unread community message count, as the home page answer gives it.
 */
public class SocialMessageCountEvent {

    private int messageCount;

    public SocialMessageCountEvent(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getMessageCount() {
        return messageCount;
    }
}
