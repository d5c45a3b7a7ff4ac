/*
 * Progress callbacks from Guider: start, each executed step index, finish and error.
 */
package com.ixriza.sdk.game.base.component.guide;

public interface IGuideSubscriber {
    void onStart(Guider guider);

    void onNext(int step);

    void onFinish();

    void onError(Throwable throwable);
}
