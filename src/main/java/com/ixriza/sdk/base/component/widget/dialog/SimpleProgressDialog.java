/*
 * Dialog whose only content is the loading layout; theme, language update and 0.85 dimming come
 * from BaseDialog.
 */
package com.ixriza.sdk.base.component.widget.dialog;

import android.app.Activity;

import com.ixriza.sdk.base.R;

public class SimpleProgressDialog extends BaseDialog {

    public SimpleProgressDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_base_loading_center;
    }
}
