package com.ixriza.sdk.game.base.component.widget.dialog;

import android.app.Activity;

public class SimpleProgressHelper {

    private SimpleProgressDialog mSimpleProgressDialog;


    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // The dialog is created once and reused, so the activity passed on later calls is
            // ignored.
            if (mSimpleProgressDialog == null) {
                mSimpleProgressDialog = new SimpleProgressDialog(activity);
            }
            mSimpleProgressDialog.setCancelable(false);
            // Skipping show while it is already visible makes repeated calls harmless.
            boolean isShowing = mSimpleProgressDialog.isShowing();
            if (!isShowing) {
                mSimpleProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            // Dismisses only when a window and decor view exist; any other failure is printed and
            // swallowed.
            if (mSimpleProgressDialog != null && mSimpleProgressDialog.getWindow() != null && mSimpleProgressDialog.getWindow().getDecorView() != null) {
                mSimpleProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SimpleProgressDialog getDialog() {
        return mSimpleProgressDialog;
    }
}
