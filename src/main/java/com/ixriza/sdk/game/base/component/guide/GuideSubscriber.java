/*
 * Default subscriber that holds the Guider from subscription or start until finish, ignores step
 * numbers and prints the stack trace of any error.
 */
package com.ixriza.sdk.game.base.component.guide;

public class GuideSubscriber implements IGuideSubscriber {
    private Guider mGuider;

    public Guider getGuider() {
        return mGuider;
    }

    public void setGuider(Guider guider) {
        mGuider = guider;
    }

    @Override
    public void onStart(Guider guider) {
        mGuider = guider;
    }

    @Override
    public void onNext(int step) {

    }

    @Override
    public void onFinish() {
        mGuider = null;
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
