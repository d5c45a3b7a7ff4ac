/*
 * Integer scale codes for ImageLoaderOptions; none equals 0, the unset default.
 */
package com.ixriza.sdk.imageloader;

public interface ScaleMode {

    /**
     * fitCenter
     */
    int FIT_CENTER = 3;

    /**
     * centerCrop
     */
    int CENTER_OUTSIDE = 1;

    /**
     * centerInside
     */
    int CENTER_INSIDE = 2;

}
