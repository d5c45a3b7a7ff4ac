package com.ixriza.sdk.user.base;

/**
 * Called after IxriZaBase.release() when the game must reload its user state.
 */
public interface OnReloadListener {
    void onReload();
}
