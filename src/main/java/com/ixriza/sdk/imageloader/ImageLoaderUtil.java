package com.ixriza.sdk.imageloader;

import android.content.Context;

/**
 * Unit conversion for the image options.
 */
public class ImageLoaderUtil {

    /**
     * dp to pixels for the context's screen density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
