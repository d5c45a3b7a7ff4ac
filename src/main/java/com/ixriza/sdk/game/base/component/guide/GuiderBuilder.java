/*
 * Collects the host view and steps into a Guider created with the given context; build returns
 * that same instance, so later builder calls still change it.
 */
package com.ixriza.sdk.game.base.component.guide;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通过建造者模式实现
 */
public class GuiderBuilder {
    private Guider mGuider;

    public GuiderBuilder(Context context) {
        mGuider = new Guider(context);
    }

    /**
     * 设置 GuideView 宿主
     */
    public GuiderBuilder setHotsView(ViewGroup hostView) {
        mGuider.setHostView(hostView);
        return this;
    }

    /**
     * 增加侦听器
     * 进行适当的回调
     */
    public GuiderBuilder appendCallable(GuideCallable callable) {
        mGuider.append(callable);
        return this;
    }

    /**
     * 添加运行项
     */
    public GuiderBuilder appendCallable(List<HoleBean> holeBeans, GuideGestureType type, GuideViewCallable.CallListener callListener) {
        // Hole steps built here have no FinishListener, so a matching tap finishes and advances
        // directly.
        GuideViewCallable callable = new GuideViewCallable();
        callable.setGestureType(type);
        callable.setHoleBeans(holeBeans);
        callable.setCallListener(callListener);
        return appendCallable(callable);
    }

    public Guider build() {
        return mGuider;
    }
}
