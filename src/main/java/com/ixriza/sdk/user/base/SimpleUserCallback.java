/*
 * A callback base with empty onStart, onComplete and onSuccess methods, so a subclass overrides
 * only the ones it needs.
 */
package com.ixriza.sdk.user.base;

public abstract class SimpleUserCallback {

    public void onStart() {
    }

    public void onComplete() {
    }

    public void onSuccess() {
    }

}
