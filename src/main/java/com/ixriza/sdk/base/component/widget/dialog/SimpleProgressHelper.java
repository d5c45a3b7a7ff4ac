/*
 * Keeps at most one loading dialog and the Activity it belongs to: show builds a new dialog when
 * none exists or the Activity differs, dismissing the old one first, and dismiss closes the
 * current one. Both methods print and swallow any exception.
 */
package com.ixriza.sdk.base.component.widget.dialog;

import android.app.Activity;

public class SimpleProgressHelper {

    private SimpleProgressDialog mSimpleProgressDialog;

    private Activity mActivity;

    public void show(Activity context) {
        if (context == null) {
            return;
        }
        try {
            // The dialog is reused while the same activity is passed, and created again for a
            // different activity.
            if (mSimpleProgressDialog == null || mActivity != context) {
                dismiss();
                mSimpleProgressDialog = new SimpleProgressDialog(context);
                mActivity = context;
            }
            // Set on every show, so the back key or an outside touch cannot close the loading
            // dialog and it stays until dismissed.
            mSimpleProgressDialog.setCancelable(false);
            if (!mSimpleProgressDialog.isShowing()) {
                mSimpleProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            // The reference is kept after dismissing, so a later show with the same Activity
            // reuses this dialog.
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
