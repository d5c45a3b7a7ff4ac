package com.ixriza.sdk.game.base.component.layout;

/**
 * LayoutObservable calls onStart, then onCall once per counted layout pass with time starting at
 * 0, then either onFinish or onError, never both.
 */
public interface ILayoutSubscriber {
    /**
     * layout object on start
     */
    void onStart();

    /** 
     * Synchronous call loop
     */
    void onCall(int time);

    /**
     * Called when no view was given to listen on, or when the onCall method throws an exception.
     * Then it will not receive any more callbacks.
     *
     * @param throwable Represents error occurred
     */
    void onError(Throwable throwable);

    /**
     * layout object is finish
     */
    void onFinish();
}
