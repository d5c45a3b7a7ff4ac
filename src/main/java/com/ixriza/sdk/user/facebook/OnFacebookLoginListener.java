/*
 * Receives login() results; only success must be overridden, cancel and error default to doing
 * nothing.
 */
package com.ixriza.sdk.user.facebook;

public abstract class OnFacebookLoginListener {

    public abstract void onLoginSuccess(String accessToken);

    public void onLoginCancel() {

    }

    public void onLoginError() {

    }

}
