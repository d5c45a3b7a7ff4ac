package com.ixriza.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.List;

/**
 * Translucent screen of one RuntimePermission request: the reason dialog, the system request,
 * then on a denial the denied dialog (close / settings / retry).
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_CODE_PERMISSIONS = 1001;
    private static final int REQUEST_CODE_SETTINGS = 1002;
    private static final String STATE_REQUESTED = "state_requested";

    private int mRequestId;
    private PermissionOptions mOptions;
    private boolean mRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestId = getIntent().getIntExtra(RuntimePermission.EXTRA_REQUEST_ID, 0);
        mOptions = RuntimePermission.getInstance(this).getOptions(mRequestId);
        if (mOptions == null) {
            finish();
            return;
        }
        // A recreated screen waits for the answer it already asked for; otherwise it shows the reason again.
        mRequested = savedInstanceState != null && savedInstanceState.getBoolean(STATE_REQUESTED, false);
        if (!mRequested) {
            showReasonDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_REQUESTED, mRequested);
    }

    private void showReasonDialog() {
        if (TextUtils.isEmpty(mOptions.getRequestReason())) {
            requestPermissions();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(mOptions.getRequestReason())
                .setCancelable(false)
                .setPositiveButton(mOptions.getRequestReasonBtn(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions();
                    }
                }).show();
    }

    private void requestPermissions() {
        mRequested = true;
        List<String> denied = RuntimePermission.getInstance(this).getAcpManager().getDeniedPermissions(mOptions.getPermissions());
        ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            checkResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings screen: the user may have granted there.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            checkResult();
        }
    }

    private void checkResult() {
        List<String> denied = RuntimePermission.getInstance(this).getAcpManager().getDeniedPermissions(mOptions.getPermissions());
        if (denied.isEmpty()) {
            finishRequest(denied);
        } else {
            showDeniedDialog(denied);
        }
    }

    private void showDeniedDialog(final List<String> denied) {
        new AlertDialog.Builder(this)
                .setMessage(mOptions.getDeniedMessage())
                .setCancelable(false)
                .setNegativeButton(mOptions.getDeniedCloseBtn(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishRequest(denied);
                    }
                })
                .setNeutralButton(mOptions.getDeniedSettingBtn(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                    }
                })
                .setPositiveButton(mOptions.getRetryBtn(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions();
                    }
                }).show();
    }

    private void finishRequest(List<String> denied) {
        finish();
        RuntimePermission.getInstance(this).finishRequest(mRequestId, denied);
    }
}
