package com.ixriza.sdk.component.widget.dialog;

import android.app.Activity;

/**
 * Holds one dialog, created on the first show and tied to that activity. Later calls reuse
 * it while the same activity is passed, and create a new one for a different activity.
 */
public class SimpleProgressHelper
{
	private SimpleProgressDialog mSimpleProgressDialog;
	private Activity mActivity;
	
	public void show(Activity activity)
	{
		try
		{
			if(activity != null) {
				if(mSimpleProgressDialog == null || mActivity != activity){
					dismiss();
					mSimpleProgressDialog = new SimpleProgressDialog(activity);
					mActivity = activity;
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
