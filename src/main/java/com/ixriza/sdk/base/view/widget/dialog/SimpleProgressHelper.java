package com.ixriza.sdk.base.view.widget.dialog;

import android.app.Activity;

/**
 * Simple progress dialog helper
 */
public class SimpleProgressHelper {

    /**
     * Created on the first show and reused afterwards, including after dismiss(), while the same
     * activity is passed.
     */
    private SimpleProgressDialog mSimpleProgressDialog;
    private Activity mActivity;

    /**
     * A null activity does nothing. A different activity gets a new dialog bound to it. The dialog
     * is not cancelable, so only dismiss() closes it.
     */
    public void show(Activity activity) {
        if (activity != null) {
            try {
                if (mSimpleProgressDialog == null || mActivity != activity) {
                    dismiss();
                    mSimpleProgressDialog = new SimpleProgressDialog(activity);
                    mActivity = activity;
                }
                mSimpleProgressDialog.setCancelable(false);
                if (!mSimpleProgressDialog.isShowing()) {
                    mSimpleProgressDialog.show();
                }
            } catch (Exception e) {
                // Failures from creating or showing the dialog are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }

    /**
     * The instance is kept, so the next show() displays the same dialog again.
     */
    public void dismiss() {
        try {
            if (mSimpleProgressDialog != null && mSimpleProgressDialog.getWindow() != null &&
                    mSimpleProgressDialog.getWindow().getDecorView() != null) {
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
