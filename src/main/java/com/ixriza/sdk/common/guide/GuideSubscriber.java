/*
 * Default guide subscriber. It logs start, each step and finish through LogUtil at error level,
 * prints errors, and keeps the running Guider from onStart until onFinish.
 */
package com.ixriza.sdk.common.guide;

import com.ixriza.sdk.base.utils.LogUtil;

public class GuideSubscriber implements IGuideSubscriber {
    private Guider mGuider;

    public Guider getGuider() {
        return mGuider;
    }

    public void setGuider(Guider mGuider) {
        this.mGuider = mGuider;
    }

    @Override
    public void onStart(Guider guider) {
        this.mGuider = guider;
        LogUtil.e("Guide onStart");
    }

    @Override
    public void onNext(int step) {
        LogUtil.e("Guide onNext Step:" + step);
    }

    @Override
    public void onError(Throwable e) {
        // onError does not clear mGuider. Only onFinish does.
        e.printStackTrace();
    }

    @Override
    public void onFinish() {
        mGuider = null;
        LogUtil.e("Guide onFinish");
    }
}
