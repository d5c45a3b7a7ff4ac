/*
 * A guide step that holds its Guider while active. finish drops the reference before calling next,
 * so repeated finish calls advance only once.
 */
package com.ixriza.sdk.common.guide;

public class GuideCallable implements IGuideCallable {
    protected Guider mGuider;

    @Override
    public void call(Guider guider) {
        this.mGuider = guider;
    }

    @Override
    public void release() {
        this.mGuider = null;
    }

    @Override
    public void finish() {
        Guider guider = mGuider;
        release();
        if (guider != null) {
            guider.next();
        }
    }
}
