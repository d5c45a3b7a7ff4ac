/*
 * Holds package-wide settings that RequestManager.init writes and the static getters read; they
 * stay null or false until init runs.
 */
package com.ixriza.sdk.http;

import android.content.Context;

public class HttpGlobal {
    static boolean USE_HTTPS;
    static String CACHE_DIR;
    static Context APP_CONTEXT;

    public static Context getAppContext() {
        return APP_CONTEXT;
    }

    public static String getCacheDir() {
        return CACHE_DIR;
    }

    public static boolean isUseHttps() {
        return USE_HTTPS;
    }
}
