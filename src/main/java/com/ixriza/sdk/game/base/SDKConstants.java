/*
 * Shared separator strings, the platform name and a changeable debug flag that starts off.
 */
package com.ixriza.sdk.game.base;

/**
 * 常量
 */

public class SDKConstants {

    public static final String COLON = ":"; //冒号
    public static final String SPACE = " "; //空格

    public static boolean DEBUG = false;

    public static final String SDK_PLATFORM = "android";

}
