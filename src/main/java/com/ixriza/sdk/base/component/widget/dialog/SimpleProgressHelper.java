package com.ixriza.sdk.base.component.widget.dialog;

import android.app.Activity;

public class SimpleProgressHelper {

    private SimpleProgressDialog mSimpleProgressDialog;

    public void show(Activity context) {
        if (context == null) {
            return;
        }
        try {
            // The first activity passed creates the dialog. Later calls reuse it, even when a
            // different activity is given.
            if (mSimpleProgressDialog == null) {
                mSimpleProgressDialog = new SimpleProgressDialog(context);
            }
            mSimpleProgressDialog.setCancelable(false);
            if (!mSimpleProgressDialog.isShowing()) {
                mSimpleProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // Dismisses only when a window and decor view exist. Errors from showing or dismissing are
        // printed, not thrown.
        try {
            if (mSimpleProgressDialog != null && mSimpleProgressDialog.getWindow() != null
                    && mSimpleProgressDialog.getWindow().getDecorView() != null) {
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
