/*
 * Turns image uris into readable file paths and decodes image files into bitmaps that fit a
 * requested box. getPath first asks the media store for the file behind a content uri, and if that
 * fails it streams the content into a new cache file. decodeFile reads the bounds through getSize,
 * picks a power-of-two sample size, then scales the decoded bitmap down so it fits exactly.
 */
package com.ixriza.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

    /**
     * A file path for the image uri: a file uri's or plain path's own path; for a content uri the
     * media store's file when it can be read, else a copy in the cache folder. Null on failure.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Any other scheme, including file or no scheme at all, is answered with the uri's own
        // path, and the file is not checked to exist.
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The data column may be empty or point to a file this app can't open; such a path
                // falls through to the copy below instead of being returned.
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Each call makes a new file under cache/image, named by the current millisecond time.
            // The .jpg suffix is fixed whatever the content really is.
            File file = new File(context.getCacheDir(), "image" + File.separator + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtil.close(in);
            StreamUtil.close(out);
        }
    }

    /**
     * The image, scaled (aspect kept) to fit maxWidth x maxHeight; null when it can't be decoded.
     */
    public static Bitmap decodeFile(File file, int maxWidth, int maxHeight) {
        int[] size = getSize(file);
        if (size[0] <= 0 || size[1] <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while either side, halved once more, would still reach its
        // limit. For 4000x3000 into 1000x1000: 4000/2 = 2000 gives 2, 4000/4 = 1000 gives 4, then
        // 4000/8 = 500 and 3000/8 = 375 stop the loop at 4, so about 1000x750 is decoded.
        while (size[0] / (options.inSampleSize * 2) >= maxWidth || size[1] / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        // The sampled bitmap can still be larger than the box. For 1500x100 into 1000x1000 the
        // sample size stays 1 and scale = min(0.667, 10) = 0.667, which gives 1000x67. A scale of
        // 1 or more returns the bitmap unscaled.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        // Math.max(1, ...) keeps a very thin image from rounding down to a zero-pixel side.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap may hand back its source when the size is unchanged; recycling it
        // then would destroy the result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * {width, height} of the image file, each -1 when it can't be decoded.
     */
    public static int[] getSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read and no pixel memory is allocated. The decode call returns null
        // here and is ignored; only the out fields are used.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
