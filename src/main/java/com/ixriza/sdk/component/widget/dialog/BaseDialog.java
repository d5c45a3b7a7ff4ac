/*
 * Common base for the SDK's dialogs. The constructor applies the shared dialog theme and keeps the
 * activity. onCreate then updates the language for that activity, sets the layout a subclass
 * returns, and dims the background to 0.85.
 */
package com.ixriza.sdk.component.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixriza.sdk.component.R;
import com.ixriza.sdk.gamecore.IxriZaGame;

/**
 * Base for SDK dialogs, all using IxriZaDialogTheme. Subclasses supply the layout through
 * getContentViewId.
 */
public abstract class BaseDialog extends Dialog
{
	protected Activity activity;
	
	public BaseDialog(Activity context)
	{
		super(context, R.style.IxriZaDialogTheme);
		activity = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IxriZaGame.updateLanguage(activity);
		int layoutId = getContentViewId();
		// A subclass that returns 0 gets no content view from this base and must set its own; the
		// layout id is fetched a second time for the call itself.
		if(layoutId != 0) {
			setContentView(getContentViewId());
		}
		setDimAmount(0.85F);
	}
	
	public void setDimAmount(float amount)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = amount;
		getWindow().setAttributes(lp);
	}
	
	protected abstract int getContentViewId();
}
