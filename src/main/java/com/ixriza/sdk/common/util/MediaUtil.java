package com.ixriza.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaUtil {

    /**
     * Adds the image file to the media store and asks the media scanner to read it, so that the
     * gallery shows it. Failures are printed.
     */
    public static void insertImageAndSendBroadcast(Context context, String path) {
        try {
            File file = new File(path);
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
