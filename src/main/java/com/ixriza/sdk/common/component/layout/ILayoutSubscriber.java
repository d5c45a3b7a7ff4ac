/*
 * Callbacks that LayoutObservable drives: onStart, then one onCall per counted layout pass with
 * its zero-based index, then onFinish or onError.
 */
package com.ixriza.sdk.common.component.layout;

public interface ILayoutSubscriber {

    void onStart();

    void onCall(int time);

    void onFinish();

    void onError(Throwable throwable);

}
