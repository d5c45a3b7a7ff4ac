package com.ixriza.sdk.message;

/**
 * Listener a game may set through IxriZaSocial.setOnBuoyMessageListener.
 */
public interface BuoyMessageCallback {
}
