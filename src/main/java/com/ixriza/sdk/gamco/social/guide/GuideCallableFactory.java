/*
 * Builds a GuideViewCallable for one view. The callable reacts to a tap-up gesture, takes its
 * highlight holes from that view's bounds, and reports to the given listener.
 */
package com.ixriza.sdk.gamco.social.guide;

import android.view.View;

import com.ixriza.sdk.common.guide.GuideGestureType;
import com.ixriza.sdk.common.guide.GuideViewCallable;
import com.ixriza.sdk.common.guide.HoleBean;

public class GuideCallableFactory {

    public static GuideViewCallable create(View view, GuideViewCallable.CallListener callListener) {
        GuideViewCallable guideViewCallable = new GuideViewCallable();
        guideViewCallable.setGestureType(GuideGestureType.TAP_UP);
        // The holes come from the view itself, so the view should already be laid out when create
        // is called.
        guideViewCallable.setHoleBeans(new HoleBean.Builder().buildFromViews(view));
        guideViewCallable.setCallListener(callListener);
        return guideViewCallable;
    }
}
