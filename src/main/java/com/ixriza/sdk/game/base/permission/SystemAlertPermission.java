/*
 * Drives the request for the draw-over-other-apps permission through one shared instance. request
 * stores the options and listener, then checks. If the permission is already granted, or the
 * device is below Android M, the listener hears onGranted at once; if the manifest does not
 * declare SYSTEM_ALERT_WINDOW, it hears onDenied. Otherwise SystemAlertPermissionActivity is
 * started, and it calls checkPermisssionRationale to show a dialog. Confirming opens the overlay
 * settings; the result, or the activity's restart, reaches onCheckResult, which reports the
 * outcome. Every path that reports ends in onDestroy, which finishes the activity and clears the
 * stored listener and options.
 */
package com.ixriza.sdk.game.base.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.ixriza.sdk.game.base.R;
import com.ixriza.sdk.game.base.component.TipDialog;
import com.ixriza.sdk.permission.PermissionHelper;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.utils.FlymeUtil;

import java.util.List;

public class SystemAlertPermission {
    public static int REQUEST_CODE = 10;


    public synchronized void request(SystemAlertPermissionOptions options, PermissionListener listener) {
        if (listener == null) {
            // A listener is required because every outcome is reported through it.
            throw new NullPointerException("PermissionListener is null...");
        }

        // A new request replaces any earlier options and listener held by the shared instance.
        this.mOptions = options;
        this.mListener = listener;
        checkPermission();
    }

    private synchronized void checkPermission() {
        if (hasGrantedPermission()) {
            triggerOnGranted();
            onDestroy();
            return;
        }

        List<String> applyForPermissions = PermissionHelper.getManifestPermissions(mContext);

        // Overlay access can be granted only to apps that declare it, so without the manifest
        // entry the request is denied immediately.
        if (applyForPermissions.contains("android.permission.SYSTEM_ALERT_WINDOW")) {
            openAcpActivity();
        } else {
            triggerOnDenied();
            onDestroy();
        }
    }

    public boolean hasGrantedPermission() {
        // Before Android M the overlay permission is granted at install time, so no runtime check
        // is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(mContext);
        }
    }

    synchronized void checkPermisssionRationale(SystemAlertPermissionActivity activity) {
        this.mActivity = activity;

        // The dialog is not cancelable, so the user must pick a button. Missing options give an
        // empty message.
        new TipDialog.Builder(mActivity).setPositiveButton(R.string.game_ok_button, new TipDialog.OnPositiveButtonClickListener() {
            @Override
            public void onClick(View view) {
                openOverlayPermissionManage();
            }
        }).setNegativeButton(R.string.game_cancel_button, new TipDialog.OnNegativeButtonClickListener() {
            @Override
            public void onClick(View view) {
                triggerOnDenied();
                onDestroy();
            }
        }).setMessage(mOptions == null ? "":mOptions.getRationalMessage()).setCancelable(false).show();
    }

    private synchronized void openOverlayPermissionManage() {
        if(mActivity == null){
            return;
        }

        // On Flyme, FlymeUtil.openAppSec is tried first. If it throws, the app details settings
        // page opens instead; it is started without a request code, so onActivityResult never sees
        // its result.
        if (FlymeUtil.isFlyme()) {
            try {
                FlymeUtil.openAppSec(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
                openSettingDetail();
            }
        } else {
            // The package URI points the settings screen at this app, and REQUEST_CODE lets
            // onActivityResult recognise the return.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
            mActivity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    private synchronized void openSettingDetail() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + mContext.getPackageName()));
        mActivity.startActivity(intent);
    }

    private synchronized void openAcpActivity() {
        Intent intent = new Intent(mContext, SystemAlertPermissionActivity.class);
        // mContext is the application context, and starting an activity from outside an activity
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, which leaves the stored listener in place.
        if (requestCode != REQUEST_CODE) {
            return;
        }

        onCheckResult();
    }

    public void onCheckResult() {
        if (hasGrantedPermission()) {
            triggerOnGranted();
        } else {
            triggerOnDenied();
        }

        onDestroy();
    }

    private void onDestroy() {

        // Finishing the activity ends the permission screen. Clearing the listener makes any later
        // trigger a no-op until the next request.
        if(mActivity != null){
            mActivity.finish();
            mActivity = null;
        }

        mListener = null;
        mOptions = null;
    }

    private void triggerOnGranted() {
        if (mListener != null) {
            mListener.onGranted();
        }
    }

    private void triggerOnDenied() {
        if (mListener != null) {
            // The denial carries no permission list, so listeners receive null.
            mListener.onDenied(null);
        }
    }

    private Context mContext;
    private SystemAlertPermissionOptions mOptions;
    private PermissionListener mListener;
    private SystemAlertPermissionActivity mActivity;

    private volatile static SystemAlertPermission mInstance;

    private SystemAlertPermission(Context context) {
        this.mContext = context;
    }

    public static SystemAlertPermission getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SystemAlertPermission.class) {
                if (mInstance == null) {
                    // Keeping the application context means the singleton does not hold on to the
                    // activity or other short-lived context passed in.
                    mInstance = new SystemAlertPermission(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }
}
