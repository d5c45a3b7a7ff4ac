/*
 * Listener with a single callback, for a successful Google login.
 */
package com.ixriza.sdk.user.base;

public interface OnGoogleLoginListener {

    void onLoginSuccess();

}
