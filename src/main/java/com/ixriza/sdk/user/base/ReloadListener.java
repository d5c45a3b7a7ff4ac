/*
 * Called by BaseManager after SDK activities are closed, to reload the game.
 */
package com.ixriza.sdk.user.base;

public interface ReloadListener {
    void onReload();
}
