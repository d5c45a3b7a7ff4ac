/*
 * One guide step: Guider invokes call, finish moves on, and release drops state.
 */
package com.ixriza.sdk.game.base.component.guide;

public interface IGuideCallable {
    void call(Guider guider);

    void release();

    void finish();
}
