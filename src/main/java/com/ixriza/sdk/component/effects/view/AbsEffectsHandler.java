/*
 * Connects effect notifications to an effect view placed in the component's base container.
 * onResume registers with SpecialEffectsNotifier and replays the running history, onPause
 * unregisters and pauses the view, and onDestroy drops the view and component references. The view
 * is created lazily and attached on the first ADD notification or history replay.
 */
package com.ixriza.sdk.component.effects.view;

import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.component.effects.IEffectsComponent;
import com.ixriza.sdk.component.effects.SpecialEffectsNotifier;
import com.ixriza.sdk.component.effects.store.HistoryDelegate;

import java.util.List;

/**
 * Description:特殊效果的业务处理实现类
 */
public abstract class AbsEffectsHandler<T> implements SpecialEffectsNotifier.OnSpecialEffectsListener<T> {

    protected IEffectsComponent mEffectsComponent;
    protected ViewGroup mBaseContainer;
    protected IEffectView mEffectsView;

    public AbsEffectsHandler(IEffectsComponent component) {
        mBaseContainer = component.getBaseContainer();
        mEffectsComponent = component;
    }


    public void onDestroy() {
        mEffectsView = null;
        // After this, injectEffectsView would dereference a null component when it needs to create
        // the view, so the handler must not be resumed or notified again.
        mEffectsComponent = null;
    }

    public void onResume() {
        SpecialEffectsNotifier.getIntance().addOnSpecialEffectsListener(this);
        resumeHistory();
    }

    public void onPause() {
        SpecialEffectsNotifier.getIntance().removeOnSpecialEffectsListener(this);
        if (isEffectViewInject()) {
            mEffectsView.pauseEffects();
        }
    }


    /**
     * 优化思路:只需执行一次,减少创建对象
     */
    protected void injectEffectsView() {
        if (mEffectsView == null) {
            mEffectsView = mEffectsComponent.createEffectsView();
        }
        // createEffectsView must return a View subclass, because the result is cast here and added
        // to the container.
        View view = (View) mEffectsView;
        // Adding only when unattached lets this run on every ADD without adding the same view
        // twice.
        if (view.getParent() == null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mBaseContainer.addView(view, lp);
        }
    }

    protected boolean isEffectViewInject() {
        View view = (View) mEffectsView;
        if (mEffectsView != null && view.getParent() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onEffectsReponse(T[] workers, SpecialEffectsNotifier.Action action) {
        if (action == SpecialEffectsNotifier.Action.ADD) {
            // ADD only attaches the view here; no start method is called on it.
            injectEffectsView();
        } else if (action == SpecialEffectsNotifier.Action.REMOVE) {
            if (mEffectsView != null) {
                mEffectsView.stopEffects(workers);
            }
        } else if (action == SpecialEffectsNotifier.Action.CLEAR) {
            if (mEffectsView != null) {
                mEffectsView.stopAllEffects();
            }
        }
    }


    protected void resumeHistory() {
        List historyList = HistoryDelegate.getInstance().getRunningHistory();
        if (historyList != null && !historyList.isEmpty()) {
            injectEffectsView();
            mEffectsView.resumeEffects(historyList);
        }
    }

}
