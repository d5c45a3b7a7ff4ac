package com.ixriza.sdk.game.base.permission;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class SystemAlertPermissionActivity extends AppCompatActivity {
    private boolean mHasStarted = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is marked not focusable, so it does not take key input focus.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Also on re-creation: the rationale dialog does not survive it, so it is shown again.
        SystemAlertPermission.getInstance(this).checkPermisssionRationale(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // on a restart (e.g. back from settings) report the current result
        if (mHasStarted) {
            SystemAlertPermission.getInstance(this).onCheckResult();
        }

        // Marks the first start, so only later starts report a result.
        mHasStarted = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this activity is reused for a new intent, the rationale is shown again.
        SystemAlertPermission.getInstance(this).checkPermisssionRationale(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SystemAlertPermission.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }
}
