package com.ixriza.sdk.router;

/**
 * Result of a router action.
 */
public class RouterResponse<T> {
    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
