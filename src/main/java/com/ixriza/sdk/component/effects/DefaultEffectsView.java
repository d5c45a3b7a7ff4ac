/*
 * Effects view whose effect calls all go to one AttackWorker, created on first use and registered
 * under ATTACK through the base class's worker store.
 */
package com.ixriza.sdk.component.effects;

import android.content.Context;
import android.util.AttributeSet;

import com.ixriza.sdk.component.effects.view.AbsEffectsView;
import com.ixriza.sdk.component.effects.view.IEffectsWorker;

import java.util.List;

public class DefaultEffectsView extends AbsEffectsView<SpecialEffects> {


    public DefaultEffectsView(Context context) {
        this(context, null);
    }

    public DefaultEffectsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultEffectsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void startAttackEffect() {
        AttackWorker worker = (AttackWorker) getAvailableWorker();
        worker.startAttack();
    }

    @Override
    public void pauseEffects() {
        // Pausing cancels the animator but keeps the worker registered for a later resumeEffects.
        getAvailableWorker().pauseWorking();
    }

    @Override
    public void resumeEffects(List<SpecialEffects> sharedStorage) {
        getAvailableWorker().resumeWorking(sharedStorage);
    }

    public IEffectsWorker getAvailableWorker() {
        // Lazily creates and registers the worker so later calls get the same instance; whatever
        // is stored under ATTACK must be an AttackWorker or this cast fails.
        AttackWorker worker = (AttackWorker) obtainWorker(SpecialEffects.ATTACK);
        if (worker == null) {
            worker = new AttackWorker(DefaultEffectsView.this);
            addWorker(SpecialEffects.ATTACK, worker);
        }
        return worker;
    }
}
