/*
 * Supplies the centered loading layout to BaseDialog, giving the themed, dimmed progress dialog
 * that SimpleProgressHelper shows.
 */
package com.ixriza.sdk.game.base.component.widget.dialog;

import android.app.Activity;

import com.ixriza.sdk.game.base.R;

public class SimpleProgressDialog extends BaseDialog {

    public SimpleProgressDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_base_loading_center;
    }
}
