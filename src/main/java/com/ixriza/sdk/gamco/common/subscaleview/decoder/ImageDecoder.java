/*
 * Decodes the image at a content Uri into one Bitmap, and may throw any exception.
 */
package com.ixriza.sdk.gamco.common.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {

    Bitmap decode(Context context, Uri uri) throws Exception;

}
