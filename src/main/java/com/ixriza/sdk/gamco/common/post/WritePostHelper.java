/*
 * Resolves an image URI to a file path through ImageUtil and derives what the compose screen needs
 * from it: pixel dimensions, a pass/fail minimum-size check, a small bitmap for the thumbnail, and
 * JPEG bytes for upload. Each method that takes a URI treats null as nothing to do and returns a
 * zero, false or null result instead of failing.
 */
package com.ixriza.sdk.gamco.common.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixriza.sdk.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WritePostHelper {

    /**
     * Width and height must both reach this value; see checkImageSize.
     */
    public static int MIN_IMAGE_SIZE = 300;

    /**
     * JPEG quality, on the 0–100 scale of Bitmap.compress, used for the upload bytes.
     */
    private static int COMPRESS_IMAGE_QUALITY = 80;

    /**
     * 展示图片宽度
     */
    private static int DISPLAT_WIDTH = 120;

    private static int DISPLAY_HEIGHT = 200;

    /**
     * Passed as both size arguments to ImageUtil.decodeFile when the upload bytes are prepared.
     */
    private static int UPLOAD_SIZE = 1280;

    /**
     * 根据Uri获取图片 宽高 [0]宽 [1]高
     */
    public static int[] getImageSize(Context context, Uri imageUri) {
        int[] imageSize;
        if (imageUri == null) {
            imageSize = new int[]{0, 0};
        } else {
            final String uriString = ImageUtil.getPath(context, imageUri);
            final File file = new File(uriString);
            imageSize = ImageUtil.getSize(file);
            // A missing or short result becomes {0, 0}, so callers can always read both entries.
            if (imageSize == null || imageSize.length < 2) {
                imageSize = new int[]{0, 0};
            }
        }
        return imageSize;
    }

    /**
     * 检查图片大小,超过最小范围才允许发送
     */
    public static boolean checkImageSize(Context context, Uri imageUri) {
        boolean ret = false;
        if (imageUri != null) {
            final int imageSize[] = getImageSize(context, imageUri);
            // Either side below 300 fails, so 1080×299 is rejected and 300×300 passes. An
            // unreadable image yields {0, 0} and fails too.
            if (imageSize[0] < MIN_IMAGE_SIZE || imageSize[1] < MIN_IMAGE_SIZE) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    public static byte[] getUploadImageBytes(Context context, Uri imageUri) {
        byte[] ret = null;
        if (imageUri != null) {
            final String uriString = ImageUtil.getPath(context, imageUri);
            // Any Throwable is caught, including one from compressing a bitmap that failed to
            // decode, and the method then returns null, so callers must handle null.
            try {
                final File file = new File(uriString);
                final Bitmap orgBitmap = ImageUtil.decodeFile(file, UPLOAD_SIZE, UPLOAD_SIZE);
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                orgBitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_IMAGE_QUALITY, stream);
                ret = stream.toByteArray();
                stream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static String getUploadName() {
        // Current milliseconds plus ".jpg"; two calls in the same millisecond give the same name.
        return System.currentTimeMillis() + ".jpg";
    }


    /**
     * 展示
     */
    public static Bitmap getDisplayBitmap(Context context, Uri imageUri) {
        Bitmap bitmap = null;
        if (imageUri != null) {
            final String uriString = ImageUtil.getPath(context, imageUri);
            final File file = new File(uriString);
            bitmap = ImageUtil.decodeFile(file, DISPLAT_WIDTH, DISPLAY_HEIGHT);
        }
        return bitmap;
    }


}
