/*
 * Static entry point that passes permission requests to PermissionManager. The
 * WithNewLtIdCompatible variants run the real request only on Android 9 (API 28,
 * Build.VERSION_CODES.P) and newer. On older versions they call listener.onGranted() at once,
 * without asking for or checking anything.
 */
package com.ixriza.sdk.base.permission;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.ixriza.sdk.permission.PermissionListener;

/**
 * Global public permissions entry
 */
public class IxriZaPermission {

    public static void requestBasePermissions(Context context, PermissionListener listener) {
        PermissionManager.requestBasePermissions(context, listener);
    }

    public static void requestBasePermissionsWithNewLtIdCompatible(Context context, @NonNull PermissionListener listener) {
        // On API 27 and below the listener reports granted even if READ_PHONE_STATE was never
        // given, so that callback does not prove the permission is held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PermissionManager.requestBasePermissions(context, listener);
        } else {
            listener.onGranted();
        }
    }

    public static void requestBaseAndSDCardPermissions(Context context, PermissionListener listener) {
        PermissionManager.requestBaseAndSDCardPermissions(context, listener);
    }

    public static void requestBaseAndSDCardPermissionsWithNewLtIdCompatible(Context context, @NonNull PermissionListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PermissionManager.requestBaseAndSDCardPermissions(context, listener);
        } else {
            listener.onGranted();
        }
    }

}
