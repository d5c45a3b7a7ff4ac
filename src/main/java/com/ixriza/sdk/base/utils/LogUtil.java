/*
 * Writes logs under one shared tag, and only while SDKConstants.DEBUG is true; otherwise every
 * call does nothing.
 */
package com.ixriza.sdk.base.utils;

import android.util.Log;

import com.ixriza.sdk.base.SDKConstants;

public class LogUtil {
    /**
     * Public and non-final, so any code can change the tag; every call reads it at that moment.
     */
    public static String TAG = "OneMTSDK";

    public static void v(String msg) {
        if (SDKConstants.DEBUG) {
            // Only v splits long text, into 3500-character pieces: an 8000-character message gives
            // count 2 and pieces 0–3500, 3500–7000 and 7000–8000.
            int count = msg.length() / 3500;
            for (int i = 0; i < count + 1; i++) {
                int end = (i + 1) * 3500;
                if (end > msg.length()) {
                    end = msg.length();
                }
                Log.v(TAG, msg.substring(i * 3500, end));
            }
        }
    }

    public static void d(String msg) {
        if (SDKConstants.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (SDKConstants.DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (SDKConstants.DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (SDKConstants.DEBUG) {
            Log.e(TAG, msg);
        }
    }

}
