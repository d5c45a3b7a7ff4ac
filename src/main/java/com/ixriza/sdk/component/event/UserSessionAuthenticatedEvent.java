package com.ixriza.sdk.component.event;

/**
 * EventBus event, posted when the server accepted a cached account's session.
 */
public class UserSessionAuthenticatedEvent {
    private String userId;
    private String sessionId;

    public UserSessionAuthenticatedEvent(String userId, String sessionId) {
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
