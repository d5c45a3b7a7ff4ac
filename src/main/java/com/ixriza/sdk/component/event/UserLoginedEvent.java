/*
 * Carries the login's user and session ids to subscribers. Both are fixed at construction and have
 * no setters.
 */
package com.ixriza.sdk.component.event;

/**
 * EventBus event, posted after a login.
 */
public class UserLoginedEvent {
    private String userId;
    private String sessionId;

    public UserLoginedEvent(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
