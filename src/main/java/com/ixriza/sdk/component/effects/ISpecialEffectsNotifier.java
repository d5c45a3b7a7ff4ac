/*
 * Operations for adding, removing or clearing active special effects.
 */
package com.ixriza.sdk.component.effects;

public interface ISpecialEffectsNotifier {


    void addEffects(SpecialEffects... sets);

    void removeEffects(SpecialEffects... sets);

    void clearEffects();
}
