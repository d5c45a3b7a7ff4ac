/*
 * Holds one login listener and one reload listener for the user module in a lazily created
 * singleton. Each setter replaces the previous listener, and each getter returns null until one is
 * set.
 */
package com.ixriza.sdk.user.base;

public class UserCallbackManager {

	private OnLoginListener onLoginListener;
	private OnReloadListener onReloadListener;
	
    private UserCallbackManager() {}

    private static class SingletonHolder {
        private static final UserCallbackManager INSTANCE = new UserCallbackManager();
    }

    public static UserCallbackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

	public OnLoginListener getOnLoginListener() {
		return onLoginListener;
	}

	public void setOnLoginListener(OnLoginListener onLoginListener) {
		this.onLoginListener = onLoginListener;
	}

	public OnReloadListener getOnReloadListener() {
		return onReloadListener;
	}

	public void setOnReloadListener(OnReloadListener onReloadListener) {
		this.onReloadListener = onReloadListener;
	}
}
