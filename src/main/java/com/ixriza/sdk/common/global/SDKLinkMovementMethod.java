package com.ixriza.sdk.common.global;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Shared movement method that lets the clickable spans of SDK texts (links in posts and session
 * messages) answer taps.
 */
public class SDKLinkMovementMethod extends LinkMovementMethod {

    private static SDKLinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new SDKLinkMovementMethod();
        }
        return sInstance;
    }
}
