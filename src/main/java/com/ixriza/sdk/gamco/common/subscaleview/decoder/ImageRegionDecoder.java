/*
 * Region decoding contract: init takes a Uri and returns a Point, and decodeRegion turns a source
 * Rect and sample size into a Bitmap.
 */
package com.ixriza.sdk.gamco.common.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageRegionDecoder {

    Point init(Context context, Uri uri) throws Exception;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();

}
