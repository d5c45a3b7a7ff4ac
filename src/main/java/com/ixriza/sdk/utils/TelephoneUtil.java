/*
 * Gathers small, independent device and app helpers: hiding the keyboard, clipboard text, screen
 * pixel size, version and label, a GL size limit, and device ids passed straight through from
 * DeviceUtil. No state is shared between the methods. Several of them turn failures into "" or 0
 * instead of throwing.
 */
package com.ixriza.sdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixriza.sdk.base.utils.DeviceUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class TelephoneUtil {

    /**
     * Hides the soft keyboard shown for the view's window.
     */
    public static void closeInput(View view) {
        if (view == null) {
            return;
        }
        // The input method service is looked up through the view's own context, so callers pass
        // only the view.
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void copiedToClipBoard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The clip label is null and only the plain text is put on the primary clip, which
            // replaces the previous clip.
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * Both sizes are in pixels and come from the given context's resource display metrics, so they
     * follow the current orientation.
     */
    public static int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    /**
     * versionName of this app, "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * This app's label, "" when it can't be read.
     */
    public static String getApplicationName(Context context) {
        return PackageUtil.getAppName(context, context.getPackageName());
    }

    /**
     * The largest texture side the device's GL configurations allow (their largest pbuffer width);
     * 0 when it can't be read.
     */
    public static int getMaxTextureSize() {
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // eglInitialize must run before configs can be queried; the major/minor version pair
            // it fills is not used.
            egl.eglInitialize(display, new int[2]);
            int[] count = new int[1];
            // The first call, with a null array, only reports how many configs exist; the second
            // fills an array of exactly that size.
            egl.eglGetConfigs(display, null, 0, count);
            EGLConfig[] configs = new EGLConfig[count[0]];
            egl.eglGetConfigs(display, configs, count[0], count);
            int[] size = new int[1];
            int max = 0;
            for (int i = 0; i < count[0]; i++) {
                // Each config's pbuffer width limit lands in size[0] and the largest is kept. For
                // example, limits of 4096, 8192 and 4096 give 8192.
                egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, size);
                max = Math.max(max, size[0]);
            }
            // Closes the display connection opened above before the result is returned.
            egl.eglTerminate(display);
            return max;
        } catch (Throwable e) {
            // Throwable is caught, not only Exception, so an EGL failure of any kind, including a
            // linkage error, ends in 0.
            return 0;
        }
    }

    public static String getAndroidId(Context context) {
        return DeviceUtil.getAndroidId(context);
    }

    public static String getIMEI(Context context) {
        return DeviceUtil.getImei(context);
    }

    public static String getMacAddress(Context context) {
        return DeviceUtil.getMacAddress(context);
    }

    /**
     * The SIM serial needs a context and READ_PHONE_STATE, and since Android 10 only system apps
     * may read it: always "".
     */
    public static String getSimSerialNumber() {
        return "";
    }
}
