/*
 * Handler that, after the base class handles a notifier event, starts the attack effect on its
 * effects view for each ATTACK in an added set.
 */
package com.ixriza.sdk.component.effects;

import com.ixriza.sdk.component.effects.view.AbsEffectsHandler;

public class SpecialEffectsHandler extends AbsEffectsHandler<SpecialEffects> {


    public SpecialEffectsHandler(IEffectsComponent component) {
        super(component);
    }

    @Override
    public void onEffectsReponse(SpecialEffects[] sets, SpecialEffectsNotifier.Action action) {
        super.onEffectsReponse(sets, action);
        if (action == SpecialEffectsNotifier.Action.ADD) {
            for (SpecialEffects effects : sets) {
                // With no effects view, the event is only passed to the base class.
                if (effects == SpecialEffects.ATTACK && mEffectsView != null) {
                    mEffectsView.startAttackEffect();
                }
            }

        }
    }
}
