package com.ixriza.sdk.common.guide;

/**
 * 手势类型
 */
public enum  GuideGestureType {
    TAP_UP, //在指引界面点击任意，进行下一步
    OBJECT_TAP_UP,//仅仅针对允许组件的点击
    /**
     * No touch listener is installed, so the step ends only when code calls finish().
     */
    NONE//指引界面点击任意，不做任何事情
}
