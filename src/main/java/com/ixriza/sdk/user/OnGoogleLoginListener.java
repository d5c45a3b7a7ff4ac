/*
 * Called by LoginManager after a remote session login made through Google.
 */
package com.ixriza.sdk.user;

public interface OnGoogleLoginListener {
    void onLoginSuccess();
}
