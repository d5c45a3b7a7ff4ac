/*
 * Holds one progress dialog bound to the last activity passed to show, and replaces it when a
 * different activity arrives. Exceptions in show or dismiss are printed rather than thrown, so
 * callers never see a failure.
 */
package com.ixriza.sdk.game.base.component.widget.dialog;

import android.app.Activity;

public class SimpleProgressHelper {

    private SimpleProgressDialog mSimpleProgressDialog;

    private Activity mActivity;


    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // The dialog is reused while the same activity is passed, and created again for a
            // different activity.
            if (mSimpleProgressDialog == null || mActivity != activity) {
                // The old dialog is dismissed before it is replaced, so it does not stay on screen
                // tied to the previous activity.
                dismiss();
                mSimpleProgressDialog = new SimpleProgressDialog(activity);
                mActivity = activity;
            }
            // This is set on every show, so the back button or an outside touch does not close the
            // loading dialog.
            mSimpleProgressDialog.setCancelable(false);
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
