/*
 * Base guide step that holds the running Guider from call until release; finish releases it, then
 * advances the guide.
 */
package com.ixriza.sdk.game.base.component.guide;

public class GuideCallable implements IGuideCallable {
    protected Guider mGuider;

    @Override
    public void call(Guider guider) {
        mGuider = guider;
    }

    @Override
    public void release() {
        mGuider = null;
    }

    @Override
    public void finish() {
        // Copied first because release clears mGuider before next has to be called.
        Guider temp = mGuider;
        release();
        if (temp != null) {
            temp.next();
        }
    }
}
