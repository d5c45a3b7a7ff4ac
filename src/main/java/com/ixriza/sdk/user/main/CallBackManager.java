/*
 * Stores, in one process-wide instance, the listeners the SDK calls for reload, login, bind and
 * Google login. Each setter replaces the previous listener, and getters return null until one is
 * set.
 */
package com.ixriza.sdk.user.main;

import com.ixriza.sdk.user.base.LoginCallback;
import com.ixriza.sdk.user.base.OnBindCallback;
import com.ixriza.sdk.user.base.OnGoogleLoginListener;
import com.ixriza.sdk.user.base.ReloadListener;

public class CallBackManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static CallBackManager callBackManager;

    private ReloadListener reloadListener;

    private LoginCallback loginCallback;

    private OnBindCallback onBindCallback;

    private OnGoogleLoginListener onGoogleLoginListener;

    private CallBackManager() {
    }

    /**
     * The unlocked null check skips synchronization once the instance exists; the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static CallBackManager getInstance() {
        if (callBackManager == null) {
            synchronized (CallBackManager.class) {
                if (callBackManager == null) {
                    callBackManager = new CallBackManager();
                }
            }
        }
        return callBackManager;
    }

    public ReloadListener getReloadListener() {
        return reloadListener;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setOnBindCallback(OnBindCallback onBindCallback) {
        this.onBindCallback = onBindCallback;
    }

    public OnBindCallback getOnBindCallback() {
        return onBindCallback;
    }

    public void setOnGoogleLoginListener(OnGoogleLoginListener onGoogleLoginListener) {
        this.onGoogleLoginListener = onGoogleLoginListener;
    }

    public OnGoogleLoginListener getOnGoogleLoginListener() {
        return onGoogleLoginListener;
    }
}
