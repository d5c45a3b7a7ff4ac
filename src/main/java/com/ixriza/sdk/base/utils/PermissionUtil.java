/*
 * Checks and requests Android runtime permissions through the support library. checkPermission
 * picks the check method from the device's API level and the app's targetSdkVersion;
 * isPermissionGranted and the READ_PHONE_STATE shortcut build on it, and the rationale helpers
 * wrap ActivityCompat with their own answer for null or empty input.
 */
package com.ixriza.sdk.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import java.util.List;

public class PermissionUtil {

    /**
     * 权限检测，处理6.0上不同版本手机
     *
     * @param context
     * @param permission
     * @return
     */
    public static int checkPermission(Context context, String permission) {
        try {
            // On API 23 and up with a target below 23, permissions are granted at install, so
            // PermissionChecker is used because it also reports a revocation through app ops
            // (PERMISSION_DENIED_APP_OP); every other case uses ContextCompat.
            final int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (version >= Build.VERSION_CODES.M) {
                    return ContextCompat.checkSelfPermission(context, permission);
                } else {
                    return PermissionChecker.checkSelfPermission(context, permission);
                }
            } else {
                return ContextCompat.checkSelfPermission(context, permission);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * 检查指定的权限是否已经获取，6.0上使用
     *
     * @param context
     * @param name
     * @return
     */
    public static boolean isPermissionGranted(Context context, String name) {
        // Any result other than PERMISSION_GRANTED, the app-op denial included, counts as not
        // granted.
        return PackageManager.PERMISSION_GRANTED == checkPermission(context, name);
    }

    /**
     * 检查READ_PHONE_STATE权限，6.0上使用
     *
     * @param context
     * @return
     */
    public static boolean isReadPhoneStatePermissionGranted(Context context) {
        return isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 请求指定的权限，6.0上使用
     *
     * @param act
     * @param permissions
     * @param requestCode
     */
    public static void requestPermissions(Activity act, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(act, permissions, requestCode);
    }

    /**
     * 权限提示，6.0上使用
     * 此方法只有在程序运行过程中禁止了某个权限（或者此权限第一次请求）申请才会返回true，
     * 其余返回false.
     *
     * @param act
     * @param permission
     * @return 返回true，权限之前已经被禁止，可以准备给出相关提示，如果返回false，权限之前没有被禁止则被允许或之前没有申请过此权限
     */
    public static boolean shouldShowRequestPermissionRationale(Activity act, String permission) {
        // A null activity or an empty permission name returns true without asking the system.
        return act == null || TextUtils.isEmpty(permission) ? true : ActivityCompat.shouldShowRequestPermissionRationale(act, permission);
    }

    /**
     * 权限提示，6.0上使用
     *
     * @param act         需要提示的Activity
     * @param permissions 请求的权限列表
     * @return 返回true，有某个权限被曾经被禁止，可以准备给出相关提示，如果返回false，列表中没有发现被禁止的权限
     */
    public static boolean shouldShowRequestPermissionRationale(Activity act, List<String> permissions) {
        // Null or empty input returns true; otherwise the loop stops at the first permission whose
        // check is true, so the result is true when any one is, and an empty name in the list also
        // counts as true.
        if (act == null || permissions == null || permissions.size() == 0) {
            return true;
        }

        boolean result = false;
        for (String permission : permissions) {
            result = shouldShowRequestPermissionRationale(act, permission);
            if (result) {
                break;
            }
        }
        return result;
    }

}
