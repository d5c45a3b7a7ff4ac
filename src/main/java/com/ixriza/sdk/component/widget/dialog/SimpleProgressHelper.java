package com.ixriza.sdk.component.widget.dialog;

import android.app.Activity;

/**
 * Holds one dialog, created on the first show and tied to that first activity. Later calls reuse
 * it even if a different activity is passed.
 */
public class SimpleProgressHelper
{
	private SimpleProgressDialog mSimpleProgressDialog;
	
	public void show(Activity activity)
	{
		try
		{
			if(activity != null) {
				if(mSimpleProgressDialog == null){
					mSimpleProgressDialog = new SimpleProgressDialog(activity);
				}
				// Set on every show, so the loading dialog can never be cancelled by the user.
				mSimpleProgressDialog.setCancelable(false);
				if(!mSimpleProgressDialog.isShowing()) {
					mSimpleProgressDialog.show();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
		}
	}
	public void dismiss()
	{
		try
		{
			// Calling dismiss before any show does nothing. Errors are printed, not thrown.
			if(mSimpleProgressDialog != null
					&& mSimpleProgressDialog.getWindow() != null
					&& mSimpleProgressDialog.getWindow().getDecorView() != null) {
				mSimpleProgressDialog.dismiss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
	}
	public SimpleProgressDialog getDialog()
	{
		return mSimpleProgressDialog;
	}
}
