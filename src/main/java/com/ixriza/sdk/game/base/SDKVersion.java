/*
 * Holds the SDK version string and a space separator.
 */
package com.ixriza.sdk.game.base;

/**
 * SDK版本号
 */

public class SDKVersion {

    public static final String SPACE = " ";         //空格
    public static final String SDK_VERSION = "2.21.1"; //SDK版本号
}
