/*
 * Shape codes for ImageLoaderOptions; RECT equals the unset default of 0.
 */
package com.ixriza.sdk.imageloader;

public interface ShapeMode {

    int RECT = 0;

    int ROUND_RECT = 1;

    int CIRCLE = 2;

}
