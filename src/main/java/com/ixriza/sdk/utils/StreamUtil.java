/*
 * Reads a whole asset file into UTF-8 text, and closes streams while swallowing close errors.
 * FileUtil and ImageUtil call close from their finally blocks.
 */
package com.ixriza.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public class StreamUtil {

    /**
     * The UTF-8 text of an asset file, or null when it can't be read.
     */
    public static String getContentByAsset(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two 8192-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Accepts null, so a finally block can pass a stream whose open failed. Errors from close are
     * only printed.
     */
    static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
