package com.ixriza.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageUtil {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the link (a Google Play page) in the app that shows it; nothing happens when none can.
     */
    public static void goToGooglePlayByLink(Context context, String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The package's label, "" when it can't be read.
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager manager = context.getPackageManager();
            CharSequence label = manager.getApplicationLabel(manager.getApplicationInfo(packageName, 0));
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The package's icon resource, 0 when it can't be read.
     */
    public static int getAppIcon(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.icon;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The package's launch intent, null when it has none.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
