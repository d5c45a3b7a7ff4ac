/*
 * Callback base with empty start, success and completion hooks that subclasses override.
 */
package com.ixriza.sdk.user.main;

public abstract class SimpleUserCallback {

    public void onSuccess() {
    }

    public void onComplete() {
    }

    public void onStart() {
    }
}
