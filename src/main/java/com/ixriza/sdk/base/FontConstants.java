/*
 * Compile-time switch that enables the custom font.
 */
package com.ixriza.sdk.base;

public class FontConstants {
    public static final boolean isUseCustomFont = true;
}
