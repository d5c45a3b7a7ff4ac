/*
 * Operations an effect view offers: pause, resume from a history list, stop some or all effects,
 * and startAttackEffect.
 */
package com.ixriza.sdk.component.effects.view;

import java.util.List;

public interface IEffectView<T> {
    //暂停特效
    void pauseEffects();

    //继续
    void resumeEffects(List<T> list);

    //立即停止指定特效
    void stopEffects(T objects[]);

    //立即停止所有特效
    void stopAllEffects();

    void startAttackEffect();
}
