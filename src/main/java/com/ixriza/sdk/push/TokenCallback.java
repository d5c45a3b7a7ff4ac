/*
 * Callback that receives the push token once PushManager.getToken(TokenCallback) has one.
 */
package com.ixriza.sdk.push;

public interface TokenCallback {
    void onCall(String token);
}
