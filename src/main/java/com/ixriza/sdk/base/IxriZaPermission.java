/*
 * Wraps runtime permission requests and checks for the SDK in static helpers. Each request helper
 * builds a PermissionOptions through its Builder. It fills in the permission names and six strings
 * resolved from the given Context, then passes the options and the caller's listener to the
 * RuntimePermission instance got from that Context. The four storage helpers differ only in the
 * two tooltip resources they hand to the shared private requestSDCardPermission. Checks go through
 * the same instance's getAcpManager, so requests and checks share one entry point.
 */
package com.ixriza.sdk.base;

import android.Manifest;
import android.content.Context;

import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.permission.PermissionOptions;
import com.ixriza.sdk.permission.RuntimePermission;

public class IxriZaPermission {

    /**
     * Asks only for READ_PHONE_STATE. Unlike the other helpers, its denial close label comes from
     * sdk_close_button instead of sdk_cancel_button. Nothing is returned, and the listener is
     * handed to request unchanged.
     */
    public static void requestBasePermissions(Context context, PermissionListener listener) {
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        RuntimePermission.getInstance(context).request(new PermissionOptions.Builder().setPermissions(
                permissions)
                .setDeniedMessage(context.getString(R.string.sdk_denied_base_permission_tooltip))
                .setDeniedCloseBtn(context.getString(R.string.sdk_close_button))
                .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                .setRequestReason(context.getString(R.string.sdk_need_base_permission_tooltip))
                .setRetryBtn(context.getString(R.string.sdk_permission_retrigger_button))
                .setRequestReasonBtn(context.getString(R.string.sdk_ok_button))
                .build(), listener);
    }

    /**
     * Storage request whose reason and denial texts refer to the account list; the other options
     * come from requestSDCardPermission.
     */
    public static void requestAccountListPermission(Context context, PermissionListener listener) {
        requestSDCardPermission(context, R.string.sdk_permission_sdcard_account_list_tooltip, R.string.sdk_permission_sdcard_denied_account_list_tooltip, listener);
    }

    /**
     * Same storage request, with save-photo texts.
     */
    public static void requestSavePhotoPermission(Context context, PermissionListener listener) {
        requestSDCardPermission(context, R.string.sdk_permission_sdcard_save_photo_tooltip, R.string.sdk_permission_sdcard_denied_save_photo_tooltip, listener);
    }

    /**
     * Same storage request, with share-photo texts.
     */
    public static void requestSharePhotoPermission(Context context, PermissionListener listener) {
        requestSDCardPermission(context, R.string.sdk_permission_sdcard_share_photo_tooltip, R.string.sdk_permission_sdcard_denied_share_photo_tooltip, listener);
    }

    /**
     * Same storage request, with general photo texts.
     */
    public static void requestPhotoPermission(Context context, PermissionListener listener) {
        requestSDCardPermission(context, R.string.sdk_permission_sdcard_photo_tooltip, R.string.sdk_permission_sdcard_denied_photo_tooltip, listener);
    }

    /**
     * Single-permission request for RECORD_AUDIO, using the audio tooltip pair and the same button
     * labels as the storage requests.
     */
    public static void requestRecordAudioPermission(Context context, PermissionListener listener) {
        RuntimePermission.getInstance(context).
                request(new PermissionOptions.Builder()
                        .setPermissions(Manifest.permission.RECORD_AUDIO)
                        .setRequestReason(context.getString(R.string.sdk_permission_audio_record_tooltip))
                        .setDeniedMessage(context.getString(R.string.sdk_permission_audio_denied_record_tooltip))
                        .setRequestReasonBtn(context.getString(R.string.sdk_ok_button))
                        .setDeniedCloseBtn(context.getString(R.string.sdk_cancel_button))
                        .setRetryBtn(context.getString(R.string.sdk_permission_retrigger_button))
                        .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                        .build(), listener);
    }

    /**
     * Shared builder for every WRITE_EXTERNAL_STORAGE request. askStringResId becomes the request
     * reason and failedStringResId the denial message, while the four button labels are fixed.
     * Both ids are resolved at once with context.getString, so an invalid string id throws before
     * request is ever called.
     */
    private static void requestSDCardPermission(Context context, int askStringResId, int failedStringResId, PermissionListener listener) {
        RuntimePermission.getInstance(context).
                request(new PermissionOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setRequestReason(context.getString(askStringResId))
                        .setDeniedMessage(context.getString(failedStringResId))
                        .setDeniedCloseBtn(context.getString(R.string.sdk_cancel_button))
                        .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                        .setRequestReasonBtn(context.getString(R.string.sdk_ok_button))
                        .setRetryBtn(context.getString(R.string.sdk_permission_retrigger_button)).build(), listener);
    }

    /**
     * 判断是否有某项或多项权限
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        // Passes the varargs array through untouched, so the single boolean is whatever the
        // manager's checkPermissions reports for the whole set.
        return RuntimePermission.getInstance(context)
                .getAcpManager()
                .checkPermissions(permissions);
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, which is the same permission requestSDCardPermission and
     * requestCameraPermission ask for.
     */
    public static boolean isHaveSDCardPermission(Context context) {
        return checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Requests CAMERA and WRITE_EXTERNAL_STORAGE in one options object, so both share a single
     * reason text and a single denial text.
     */
    public static void requestCameraPermission(Context context, PermissionListener listener) {
        RuntimePermission.getInstance(context)
                .request(new PermissionOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setRequestReason(context.getString(R.string.sdk_permission_camera_tooltip))
                        .setDeniedMessage(context.getString(R.string.sdk_permission_camera_denied_tooltip))
                        .setDeniedCloseBtn(context.getString(R.string.sdk_cancel_button))
                        .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                        .setRequestReasonBtn(context.getString(R.string.sdk_ok_button))
                        .setRetryBtn(context.getString(R.string.sdk_permission_retrigger_button))
                        .build(), listener);
    }
}
