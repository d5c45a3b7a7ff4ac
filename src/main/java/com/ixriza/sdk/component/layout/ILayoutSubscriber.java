/*
 * Callbacks for one layout-driven run: start, each numbered call, then finish or error.
 */
package com.ixriza.sdk.component.layout;

public interface ILayoutSubscriber
{
    void onStart();

    void onCall(int time);

    void onFinish();

    void onError(Throwable e);
}
