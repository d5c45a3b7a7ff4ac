/*
 * Launches another installed app by package name and can pass it a parameter object, serialized to
 * JSON with Gson, under the extra key SkipParameter.
 */
package com.ixriza.sdk.gamco.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

public class SkipUtils {

    /**
     * 开启指定包名的App，并传入指定参数
     */
    public static void startAPK(Context context, String PackageName, SkipParameter skipParameter) {
        PackageManager packageManager = context.getPackageManager();
        // This is null when no launch activity exists for the package; the method then returns
        // without starting anything.
        Intent intent = packageManager.getLaunchIntentForPackage(PackageName);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (skipParameter != null) {
                intent.putExtra("SkipParameter", new Gson().toJson(skipParameter));
            }
            context.startActivity(intent);
        }
    }
}
