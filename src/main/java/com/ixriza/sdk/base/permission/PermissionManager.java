/*
 * Builds a PermissionOptions for each SDK feature and passes it, with the caller's listener, to
 * the RuntimePermission instance for the given context. Every request fills the same slots: the
 * permissions, a reason shown before asking, a message shown after a denial, and labels for the
 * OK, retry, close or cancel, and go-to-settings buttons. These strings come from string
 * resources, except in requestPermission, where the caller supplies the reason and denial text.
 * The feature-specific SD card requests differ only in their two text resources and share one
 * private builder. checkPermissions and isHaveSDCardPermission only query state.
 */
package com.ixriza.sdk.base.permission;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.permission.PermissionOptions;
import com.ixriza.sdk.permission.RuntimePermission;

/**
 * Global permission manager
 */
public class PermissionManager {

    /**
     * Base permissions is READ_PHONE_STATE
     *
     * @param listener Permission request result listener
     */
    public static void requestBasePermissions(Context context, PermissionListener listener) {
        // Only READ_PHONE_STATE is requested. The close label here uses sdk_close_button, while
        // the feature requests below use sdk_cancel_button.
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        // Every getString call runs before request is called, so the context must resolve the
        // SDK's resources. A missing resource id throws here, before any request is made.
        RuntimePermission.getInstance(context).request(new PermissionOptions.Builder()
                .setPermissions(permissions)
                .setDeniedMessage(context.getString(R.string.sdk_denied_base_permission_tooltip))
                .setDeniedCloseBtn(context.getString(R.string.sdk_close_button))
                .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                .setRequestReason(context.getString(R.string.sdk_need_base_permission_tooltip))
                .setRetryBtn(context.getString(R.string.sdk_permission_retrigger_button))
                .setRequestReasonBtn(context.getString(R.string.sdk_ok_button))
                .build(), listener);
    }

    /**
     * Base and SDCard permissions are READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE
     *
     * @param listener Permission request result listener
     */
    public static void requestBaseAndSDCardPermissions(@NonNull Context context, @NonNull PermissionListener listener) {
        // Both permissions go into one options object that shares one reason and one denial
        // message, and they are passed with the single listener in one request call.
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        RuntimePermission.getInstance(context).request(new PermissionOptions.Builder()
                .setPermissions(permissions)
                .setDeniedMessage(context.getString(R.string.sdk_denied_base_and_sdcard_permission_tooltip))
                .setDeniedCloseBtn(context.getString(R.string.sdk_close_button))
                .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                .setRequestReason(context.getString(R.string.sdk_need_base_and_sdcard_permission_tooltip))
                .setRetryBtn(context.getString(R.string.sdk_permission_retrigger_button))
                .setRequestReasonBtn(context.getString(R.string.sdk_ok_button))
                .build(), listener);
    }

    /**
     * Request AccountList permission
     *
     * @param listener Permission request result listener
     */
    public static void requestAccountListPermission(@NonNull Context context, @NonNull PermissionListener listener) {
        // Wraps the private resource-id overload of requestSDCardPermission. Only the tooltip pair
        // differs from the save, share and photo variants below.
        requestSDCardPermission(context,
                R.string.sdk_permission_sdcard_account_list_tooltip,
                R.string.sdk_permission_sdcard_denied_account_list_tooltip,
                listener);
    }

    /**
     * Request SaveToSDCard permission
     *
     * @param listener Permission request result listener
     */
    public static void requestSavePhotoPermission(@NonNull Context context, @NonNull PermissionListener listener) {
        requestSDCardPermission(context,
                R.string.sdk_permission_sdcard_save_photo_tooltip,
                R.string.sdk_permission_sdcard_denied_save_photo_tooltip,
                listener);
    }

    /**
     * Request SharePhotoPermission permission
     *
     * @param listener Permission request result listener
     */
    public static void requestSharePhotoPermission(@NonNull Context context, @NonNull PermissionListener listener) {
        requestSDCardPermission(context,
                R.string.sdk_permission_sdcard_share_photo_tooltip,
                R.string.sdk_permission_sdcard_denied_share_photo_tooltip,
                listener);
    }

    /**
     * Request photo permission
     *
     * @param listener Permission request result listener
     */
    public static void requestPhotoPermission(@NonNull Context context, @NonNull PermissionListener listener) {
        requestSDCardPermission(context,
                R.string.sdk_permission_sdcard_photo_tooltip,
                R.string.sdk_permission_sdcard_denied_photo_tooltip,
                listener);
    }

    /**
     * Request RecordAudio permission
     *
     * @param listener Permission request result listener
     */
    public static void requestRecordAudioPermission(@NonNull Context context, @NonNull PermissionListener listener) {
        // RECORD_AUDIO is requested alone, with sdk_cancel_button as the close label, as in the SD
        // card requests.
        RuntimePermission.getInstance(context).request(new PermissionOptions.Builder()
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
     * Shared by the four feature-specific SD card requests. requestResId becomes the reason shown
     * before asking, and denidedResId becomes the message shown after a denial. Both are resolved
     * through context.getString, so they must be string resource ids. Passing int ids selects this
     * overload over the public String-based requestSDCardPermission; for example,
     * requestPhotoPermission passes R.string ids and lands here.
     */
    private static void requestSDCardPermission(@NonNull Context context, int requestResId, int denidedResId, @NonNull PermissionListener listener) {
        RuntimePermission.getInstance(context).request(new PermissionOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setRequestReason(context.getString(requestResId))
                .setDeniedMessage(context.getString(denidedResId))
                .setDeniedCloseBtn(context.getString(R.string.sdk_cancel_button))
                .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                .setRequestReasonBtn(context.getString(R.string.sdk_ok_button))
                .setRetryBtn(context.getString(R.string.sdk_permission_retrigger_button))
                .build(), listener);
    }

    /**
     * Whether to have a permission
     *
     * @param permissions Permission name
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        // Unlike the request methods, builds no options and takes no listener. It returns the
        // boolean from getAcpManager().checkPermissions for the given names directly, so one call
        // can pass several names, e.g. checkPermissions(ctx, CAMERA, RECORD_AUDIO).
        return RuntimePermission.getInstance(context).getAcpManager().checkPermissions(permissions);
    }

    /**
     * Check the SD card write permission
     *
     * @return Whether to have a permission
     */
    public static boolean isHaveSDCardPermission(Context context) {
        // Tests only WRITE_EXTERNAL_STORAGE, the permission that every SD card request in this
        // class asks for.
        return checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Request Camera permission
     *
     * @param listener Permission request result listener
     */
    public static void requestCameraPermission(@NonNull Context context, @NonNull PermissionListener listener) {
        // A camera request also asks for WRITE_EXTERNAL_STORAGE in the same call. Both sit under
        // one reason and one denial message, and the same listener serves the pair.
        RuntimePermission.getInstance(context).request(new PermissionOptions.Builder()
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setRequestReason(context.getString(R.string.sdk_permission_camera_tooltip))
                .setDeniedMessage(context.getString(R.string.sdk_permission_camera_denied_tooltip))
                .setDeniedCloseBtn(context.getString(R.string.sdk_cancel_button))
                .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                .setRequestReasonBtn(context.getString(R.string.sdk_ok_button))
                .setRetryBtn(context.getString(R.string.sdk_permission_retrigger_button))
                .build(), listener);
    }

    /**
     * Request SDCard permission manually
     *
     * @param requestReason Request reason
     * @param deniedMessage Denied reason
     * @param listener      Permission request result listener
     */
    public static void requestSDCardPermission(@NonNull Context context, @NonNull String requestReason, @NonNull String deniedMessage, @NonNull PermissionListener listener) {
        // String-based overload that takes already-resolved text instead of resource ids. It
        // forwards to requestPermission with WRITE_EXTERNAL_STORAGE as the only permission.
        requestPermission(context, requestReason, deniedMessage, listener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * To request permission manually
     *
     * @param requestReason Request reason
     * @param deniedMessage Denied reason
     * @param listener      Permission request result listener
     * @param permissions   Permission name, refer to Manifest.permission.XXX definition
     */
    public static void requestPermission(@NonNull Context context, String requestReason, String deniedMessage, PermissionListener listener, String... permissions) {
        // General form: the caller's reason and denial text go to the builder as given, while the
        // four button labels still come from SDK resources. Unlike most methods here,
        // requestReason, deniedMessage and listener carry no @NonNull. The permissions array can
        // hold any number of names, including none.
        RuntimePermission.getInstance(context).request(new PermissionOptions.Builder()
                .setPermissions(permissions)
                .setRequestReason(requestReason)
                .setDeniedMessage(deniedMessage)
                .setDeniedCloseBtn(context.getString(R.string.sdk_cancel_button))
                .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                .setRequestReasonBtn(context.getString(R.string.sdk_ok_button))
                .setRetryBtn(context.getString(R.string.sdk_permission_retrigger_button))
                .build(), listener);
    }

}
