/*
 * Reads the permissions this app requests from its own package info and returns them as a new
 * mutable list, which is empty when none are requested or the lookup fails.
 */
package com.ixriza.sdk.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionHelper {

    /**
     * The permissions the manifest asks for (uses-permission), an empty list when none.
     */
    public static List<String> getManifestPermissions(Context context) {
        List<String> permissions = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null, not an empty array, when the manifest declares no
            // uses-permission, so the list stays empty instead of failing.
            if (info.requestedPermissions != null) {
                Collections.addAll(permissions, info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only printed, and the caller still gets the list, which is then
            // empty.
            e.printStackTrace();
        }
        return permissions;
    }
}
