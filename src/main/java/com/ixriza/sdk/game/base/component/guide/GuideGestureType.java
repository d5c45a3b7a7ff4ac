/*
 * Chooses which tap on the overlay lets a view step finish.
 */
package com.ixriza.sdk.game.base.component.guide;

public enum GuideGestureType {
    // 任意点击
    TAP_UP,
    // 当前点击位置位于目标的矩形之内
    OBJECT_TAP_UP,
    // 空实现，用于展示某些View的显示状态
    NONE
}
