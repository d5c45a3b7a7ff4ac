/*
 * Gives SDK user activities a helper that stretches the window to full width with equal left and
 * right padding, so the screen looks like an inset dialog.
 */
package com.ixriza.sdk.user.activity;

import android.view.Window;
import android.view.WindowManager;

import com.ixriza.sdk.base.component.BaseSdkActivity;
import com.ixriza.sdk.user.R;

public abstract class BaseUserActivity extends BaseSdkActivity {

    protected void setActivityDialogPadding() {
        Window window = getWindow();
        int padding = getResources().getDimensionPixelSize(R.dimen.ixriza_base_dialog_padding);
        window.getDecorView().setPadding(padding, 0, padding, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
