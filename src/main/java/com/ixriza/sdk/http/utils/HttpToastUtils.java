/*
 * Shows toast messages through one shared Toast that is reused by every call. Each new message
 * replaces the text and duration of the toast already on screen, so messages do not stack. The
 * public helpers take plain text or a string resource, and each passes the application context
 * from HttpGlobal. isServerError separately checks whether a throwable is a server error that
 * carries a non-empty message.
 */
package com.ixriza.sdk.http.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixriza.sdk.http.HttpGlobal;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;

/**
 * Toast统一管理类
 *
 */
public class HttpToastUtils {

    /**
     * Created on the first show with the context passed then, and reused after that; nothing here
     * locks around it.
     */
    private static Toast mToast;

    public static boolean isServerError(Throwable e) {
        // instanceof is already false for null, so the null check only makes that explicit; a
        // ServerError whose message is null or empty also gives false.
        if (e != null && e instanceof HttpResultSubscriber.ServerError && !TextUtils.isEmpty(e.getMessage())) {
            return true;
        }
        return false;
    }

    public static void showToastShort(String message) {
        showToast(HttpGlobal.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String message) {
        showToast(HttpGlobal.getAppContext(), message, Toast.LENGTH_LONG);
    }

    public static void showToastShort(int resId) {
        showToast(HttpGlobal.getAppContext(), HttpGlobal.getAppContext().getResources().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastLong(int resId) {
        showToast(HttpGlobal.getAppContext(), HttpGlobal.getAppContext().getResources().getString(resId), Toast.LENGTH_LONG);
    }

    private static void showToast(Context context, String message, int duration) {
        if (context == null) {
            return;
        }

        // Reusing the Toast means a second call while the first is visible swaps its text in place
        // instead of queueing another toast.
        if (mToast == null) {
            mToast = Toast.makeText(context, message, duration);
        } else {
            mToast.setText(message);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    /**
     * Does nothing before the first toast has been shown; afterwards it hides the shared toast,
     * and a later show reuses the same object.
     */
    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
