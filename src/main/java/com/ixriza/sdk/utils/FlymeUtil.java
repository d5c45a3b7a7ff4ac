package com.ixriza.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class FlymeUtil {

    /**
     * True on Meizu's Flyme system (its name stands in the build display id).
     */
    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * Opens this app's page of the Flyme security app, where the overlay permission is granted.
     * Throws when the security app is missing (callers then open the app details).
     */
    public static void openAppSec(Activity activity) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", activity.getPackageName());
        activity.startActivity(intent);
    }
}
