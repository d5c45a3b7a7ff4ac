/*
 * An empty marker type with no fields, so only its type carries meaning.
 */
package com.ixriza.sdk.push.event;

public class TokenRefreshEvent {

    public TokenRefreshEvent() {
    }
}
