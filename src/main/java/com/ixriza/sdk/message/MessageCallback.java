package com.ixriza.sdk.message;

/**
 * Listener a game may set through IxriZaSocial.setOnMessageListener.
 */
public interface MessageCallback {
}
