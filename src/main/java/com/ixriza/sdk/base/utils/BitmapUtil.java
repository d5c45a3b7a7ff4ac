package com.ixriza.sdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.ixriza.sdk.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    private static final int QUALITY = 90;

    /**
     * The image file scaled to fit maxWidth x maxHeight as JPEG, its quality lowered step by step
     * until it takes at most maxBytes; null when it can't be decoded.
     */
    public static byte[] getBytes(String path, int maxWidth, int maxHeight, int maxBytes) {
        try {
            Bitmap bitmap = ImageUtil.decodeFile(new File(path), maxWidth, maxHeight);
            if (bitmap == null) {
                return null;
            }
            byte[] bytes;
            int quality = QUALITY;
            do {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                bytes = out.toByteArray();
                quality -= 10;
            } while (bytes.length > maxBytes && quality > 0);
            bitmap.recycle();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The image file scaled to fit width x height as JPEG; null when it can't be decoded.
     */
    public static byte[] getBytes(Context context, String path, int width, int height) {
        return getBytes(path, width, height, Integer.MAX_VALUE);
    }

    /**
     * Writes the bitmap as JPEG into the shared pictures folder; the new file.
     */
    public static File saveToGallery(Bitmap bitmap) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
        }
        return file;
    }
}
