/*
 * Shared SDK constants; DEBUG mirrors the build flag but stays writable at runtime.
 */
package com.ixriza.sdk.base;

public class SDKConstants {
    public static boolean DEBUG = BuildConfig.DEBUG;
    public static final String SDK_PLATFORM = "android";

    public static final String COLON = ":";
    public static final String SPACE = " ";

}
