/*
 * Shows the SDK's centered loading layout in a BaseDialog, so it gets the shared theme and 0.85
 * dimming.
 */
package com.ixriza.sdk.component.widget.dialog;

import android.app.Activity;

import com.ixriza.sdk.component.R;

public class SimpleProgressDialog extends BaseDialog
{
	public SimpleProgressDialog(Activity context) {
		super(context);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.ixriza_base_loading_center;
	}
}
