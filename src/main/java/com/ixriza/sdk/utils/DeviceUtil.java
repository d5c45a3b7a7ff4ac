/*
 * Reads a system property by reflection on the hidden android.os.SystemProperties class. It also
 * shows or hides the soft keyboard for a view through InputMethodManager.
 */
package com.ixriza.sdk.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

public class DeviceUtil {

    /**
     * A system property (android.os.SystemProperties), "" when it is not set or can't be read.
     */
    public static String getSystemProperty(String key) {
        try {
            // Reflection is used because the class is hidden from the public SDK. Throwable is
            // caught, so a missing class or method and blocked access all yield "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Throwable e) {
            return "";
        }
    }

    public static void showKeyboard(Context context, View view) {
        // The view gets focus first because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Hiding goes by the view's window token, so any view in the same window can close the
            // keyboard, not only the focused one.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
