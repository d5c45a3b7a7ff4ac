/*
 * Opens the picture selection screen from whatever Context the caller passes in.
 */
package com.ixriza.sdk.avatar.main;

import android.content.Context;
import android.content.Intent;

public class ActivityManager {

    /**
     * open select page.
     */
    public static void openPictureSelectActivity(Context context) {
        Intent intent = new Intent(context, PictureSelectActivity.class);
        context.startActivity(intent);
    }
}
