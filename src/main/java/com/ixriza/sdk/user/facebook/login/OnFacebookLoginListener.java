/*
 * Receives a Facebook login outcome; only onLoginSuccess must be implemented, while cancel and
 * error default to no-ops.
 */
package com.ixriza.sdk.user.facebook.login;

public abstract class OnFacebookLoginListener {
    /**
     * 登录成功
     *
     * @param token facebook返回的Token
     */
    public abstract void onLoginSuccess(String token);

    /**
     * 登录取消
     */
    public void onLoginCancel() {

    }

    /**
     * 登录过程出错
     */
    public void onLoginError() {

    }
}
