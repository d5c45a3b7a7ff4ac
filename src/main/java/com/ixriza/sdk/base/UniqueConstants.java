/*
 * Compile-time feature flags for build variants: right-to-left Arabic UI, new LTID with old-LTID
 * compatibility, and new UI are on; the Iran-specific and third-party LTID variants are off.
 */
package com.ixriza.sdk.base;

public class UniqueConstants {
    // App UI从右向左绘制[阿拉伯语版专用]
    public static final boolean isArabicUIFromRightToLeft = true;

    // App使用新的LTID
    public static final boolean isNewLtidVersion = true;

    // App兼容旧LTID和新LTID
    public static final boolean isNewLtidWithOldLtidCompatible = true;

    // 伊朗版本专用标识
    public static final boolean isIranVersion = false;

    // App使用第三方LTID
    public static final boolean isThirdLtidVersion = false;

    // 新UI版本
    public static final boolean isNewUIVersion = true;
}
