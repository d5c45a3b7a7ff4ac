/*
 * Fluent setup for a Guider. It sets the host view and appends steps in order, either given
 * callables or view steps built from holes, a gesture type and a call listener. build returns the
 * same Guider every time; it does not make a new one.
 */
package com.ixriza.sdk.common.guide;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

public class GuiderBuilder {

    private Guider mGuider;

    public GuiderBuilder(Context context) {
        mGuider = new Guider(context);
    }

    public GuiderBuilder setHotsView(ViewGroup viewGroup) {
        mGuider.setHostView(viewGroup);
        return this;
    }

    public GuiderBuilder appendCallable(GuideCallable callable) {
        mGuider.append(callable);
        return this;
    }

    public GuiderBuilder appendCallable(List<HoleBean> holes, GuideGestureType gestureType, GuideViewCallable.CallListener listener) {
        GuideViewCallable callable = new GuideViewCallable();
        callable.setGestureType(gestureType);
        callable.setHoleBeans(holes);
        callable.setCallListener(listener);
        return appendCallable(callable);
    }

    public Guider build() {
        return mGuider;
    }
}
