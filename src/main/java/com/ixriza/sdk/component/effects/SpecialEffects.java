/*
 * Single-value enum keying the attack effect across workers, views and the notifier.
 */
package com.ixriza.sdk.component.effects;

/**
 * 游戏中特效的类型
 */
public enum SpecialEffects {
    ATTACK
}
