/*
 * Callbacks a Guider sends when a guide starts, advances, fails or finishes.
 */
package com.ixriza.sdk.common.guide;

/**
 * 引导订阅，用户主动进行引导
 */
public interface IGuideSubscriber {
    void onStart(Guider guider);

    void onNext(int step);

    void onError(Throwable e);

    void onFinish();
}
