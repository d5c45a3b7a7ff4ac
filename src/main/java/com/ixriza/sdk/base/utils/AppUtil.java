/*
 * Static helpers around the running app: they read its label, version name, icon resource and
 * launch intent from PackageManager for the context's own package, test whether the caller is on
 * the main thread, switch the resources' locale from an IxriZaLanguage value, and hide the soft
 * keyboard. The label, version and icon lookups catch their own failures and return a fallback (""
 * or 0) instead of throwing.
 */
package com.ixriza.sdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixriza.sdk.gamecore.IxriZaLanguage;

import java.util.Locale;

public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns the label from the ApplicationInfo, or "" when the label is null or the lookup
     * throws, so callers never get null from a failed lookup.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            CharSequence charSequence = packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
            if (charSequence == null) {
                return "";
            }
            return charSequence.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "" when the package lookup fails; the stack trace is printed rather than rethrown.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The result is the icon resource ID from ApplicationInfo, or 0 when the lookup throws; 0 is
     * never a valid resource ID, so callers can test for it.
     */
    public static int getAppIcon(Context context) {
        int appIcon = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appIcon = appInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    /**
     * PackageManager returns null when the package has no launcher activity, so callers must check
     * the result.
     */
    public static Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * True only when this thread's Looper is the main Looper and the current thread is the main
     * Looper's thread; a background thread without a Looper gets null from myLooper and so returns
     * false.
     */
    public static boolean isMainThread() {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper() && Thread.currentThread() == Looper.getMainLooper().getThread()){
            return true;
        }
        return false;
    }

    /**
     * Mutates the Configuration held by the context's Resources in place and pushes it back with
     * updateConfiguration, so later lookups through these Resources use the new locale. Any value
     * not matched below, null included, falls through to English. Indonesian uses "in", the code
     * Java's Locale uses for that language.
     */
    public static void updateLanguage(Context context, IxriZaLanguage language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (language == IxriZaLanguage.ARABIC)
            configuration.locale = new Locale("ar");
        else if (language == IxriZaLanguage.DEUTSCH)
            configuration.locale = Locale.GERMAN;
        else if (language == IxriZaLanguage.FRENCH)
            configuration.locale = Locale.FRENCH;
        else if (language == IxriZaLanguage.ESPANOL)
            configuration.locale = new Locale("es");
        else if (language == IxriZaLanguage.PORTUGAL)
            configuration.locale = new Locale("pt");
        else if (language == IxriZaLanguage.RUSSIAN)
            configuration.locale = new Locale("ru");
        else if (language == IxriZaLanguage.FARSI)
            configuration.locale = new Locale("fa");
        else if (language == IxriZaLanguage.ITALIAN)
            configuration.locale = new Locale("it");
        else if (language == IxriZaLanguage.TURKISH)
            configuration.locale = new Locale("tr");
        else if (language == IxriZaLanguage.KOREAN)
            configuration.locale = new Locale("ko");
        else if (language == IxriZaLanguage.JAPANESE)
            configuration.locale = new Locale("ja");
        else if (language == IxriZaLanguage.THAI)
            configuration.locale = new Locale("th");
        else if (language == IxriZaLanguage.INDONESIAN)
            configuration.locale = new Locale("in");
        else if (language == IxriZaLanguage.POLISH)
            configuration.locale = new Locale("pl");
        else if (language == IxriZaLanguage.ROMANIAN)
            configuration.locale = new Locale("ro");
        else if (language == IxriZaLanguage.DUTCH)
            configuration.locale = new Locale("nl");
        else if (language == IxriZaLanguage.VIETNAMESE)
            configuration.locale = new Locale("vi");
        else if (language == IxriZaLanguage.SWEDISH)
            configuration.locale = new Locale("sv");
        else if (language == IxriZaLanguage.SIMPLIFIED_CHINESE)
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        else if (language == IxriZaLanguage.TRADITIONAL_CHINESE)
            configuration.locale = Locale.TRADITIONAL_CHINESE;
        else
            configuration.locale = Locale.ENGLISH;
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * isActive() with no argument asks whether the input method is active for any view; the token
     * comes from the view's application window, and flag 0 hides the keyboard with no restriction.
     */
    public static void closeInputMethod(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive())
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }
}
