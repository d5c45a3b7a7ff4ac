/*
 * Shows the ixriza_base_loading_center layout inside a BaseDialog and adds no behavior of its own.
 */
package com.ixriza.sdk.base.view.widget.dialog;

import android.app.Activity;

import com.ixriza.sdk.base.R;

/**
 * Simple progress dialog
 */
public class SimpleProgressDialog extends BaseDialog {


    public SimpleProgressDialog(Activity activity) {
        super(activity);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_base_loading_center;
    }
}
