/*
 * Shows short or long toasts, from a string or from a string resource, and from any thread.
 * Resource text is resolved on the caller's thread before anything is posted. The toast itself is
 * made with the application context, so the posted task keeps no reference to the caller's
 * context.
 */
package com.ixriza.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void showToastShort(Context context, int resId) {
        // A null context gives a null message here, and show returns before that message is ever
        // used.
        show(context, context == null ? null : context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, int resId) {
        show(context, context == null ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    /**
     * The text is read from the caller's context (its language); the toast is shown on the main
     * thread, whatever thread calls. Nothing is shown without a context.
     */
    private static void show(Context context, final String message, final int duration) {
        if (context == null) {
            return;
        }
        // Falls back to the given context when it has no application context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, duration).show();
            }
        };
        // On the main thread the toast is shown at once; any other thread posts it to the main
        // looper, because a toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
