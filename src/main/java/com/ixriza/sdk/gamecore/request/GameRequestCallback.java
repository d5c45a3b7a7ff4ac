package com.ixriza.sdk.gamecore.request;

/**
 * Reply or timeout of one game request; both do nothing unless overridden.
 */
public class GameRequestCallback {

    public void onComplete(String result) {
    }

    public void onTimeOut() {
    }
}
