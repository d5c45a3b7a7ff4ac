/*
 * Static entry points that build option sets for runtime permission requests and hand them, with
 * the caller's listener, to RuntimePermission. Each option set takes its rationale, denial message
 * and button labels from string resources. The overlay (system alert) permission instead goes
 * through SystemAlertPermission.
 */
package com.ixriza.sdk.game.base.permission;

import android.Manifest;
import android.content.Context;
import android.support.annotation.StringRes;

import com.ixriza.sdk.game.base.R;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.permission.PermissionOptions;
import com.ixriza.sdk.permission.RuntimePermission;

public class PermissionService {

    public static void requestRecordAudioPermission(Context context,PermissionListener listener){
        PermissionOptions options = new PermissionOptions.Builder().setPermissions(Manifest.permission.RECORD_AUDIO)
                .setRequestReason(context.getString(R.string.game_permission_audio_record_tooltip))
                .setDeniedMessage(context.getString(R.string.game_permission_audio_denied_record_tooltip))
                .setRequestReasonBtn(context.getString(R.string.game_ok_button))
                .setDeniedCloseBtn(context.getString(R.string.game_cancel_button))
                .setRetryBtn(context.getString(R.string.game_permission_retrigger_button))
                .setDeniedSettingBtn(context.getString(R.string.game_go_to_setting_permission_button)).build();
        RuntimePermission.getInstance(context).request(options, listener);
    }

    /**
     * Shared by storage requests, so each caller supplies only its own rationale and denial texts.
     * requestPhotoPermission is the caller here.
     */
    private static void requestSDCardPermission(Context context, @StringRes int requestReasonRes, @StringRes int deniedMessageRes, PermissionListener listener) {
        PermissionOptions options = new PermissionOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setRequestReason(context.getString(requestReasonRes))
                .setDeniedMessage(context.getString(deniedMessageRes))
                .setDeniedCloseBtn(context.getString(R.string.game_cancel_button))
                .setDeniedSettingBtn(context.getString(R.string.game_go_to_setting_permission_button))
                .setRequestReasonBtn(context.getString(R.string.game_ok_button))
                .setRetryBtn(context.getString(R.string.game_permission_retrigger_button)).build();

        RuntimePermission.getInstance(context).request(options, listener);
    }

    public static void requestPhotoPermission(Context context,PermissionListener listener){
        requestSDCardPermission(context,R.string.game_permission_sdcard_photo_tooltip,R.string.game_permission_sdcard_denied_photo_tooltip,listener);
    }

    public static void requestCameraPermission(Context context,PermissionListener listener){
        // Camera and external-storage write are requested together in one set of options, sharing
        // one rationale and one denial message.
        PermissionOptions options = new PermissionOptions.Builder().setPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setRequestReason(context.getString(R.string.game_permission_camera_tooltip))
                .setDeniedMessage(context.getString(R.string.game_permission_camera_denied_tooltip))
                .setDeniedCloseBtn(context.getString(R.string.game_cancel_button))
                .setDeniedSettingBtn(context.getString(R.string.game_go_to_setting_permission_button))
                .setRequestReasonBtn(context.getString(R.string.game_ok_button))
                .setRetryBtn(context.getString(R.string.game_permission_retrigger_button)).build();

        RuntimePermission.getInstance(context).request(options, listener);
    }

    /**
     * Unlike the request methods, this builds no options and takes no listener. The answer comes
     * straight from the manager's checkPermissions.
     */
    public static boolean checkPermissions(Context context,String... permissions) {
        return RuntimePermission.getInstance(context).getAcpManager().checkPermissions(permissions);
    }

    /**
     * Storage access is judged by WRITE_EXTERNAL_STORAGE alone.
     */
    public static boolean isHaveSDCardPermission(Context context){
        return checkPermissions(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public static void requestSystemAlertPermission(Context context,@StringRes int requestReasonRes,PermissionListener listener){
        // Resolves the resource id to text with the given context and delegates to the String
        // overload.
        requestSystemAlertPermission(context,context.getString(requestReasonRes),listener);
    }

    public static void requestSystemAlertPermission(Context context,String requestRes,PermissionListener listener){
        // Only the rationale message is set. It is the text SystemAlertPermission shows in its
        // dialog before opening the overlay settings.
        SystemAlertPermissionOptions options = new SystemAlertPermissionOptions.Builder()
                .setRationalMessage(requestRes).build();
        SystemAlertPermission.getInstance(context).request(options,listener);
    }
}
