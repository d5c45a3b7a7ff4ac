/*
 * On creation it calls IxriZaGame.updateLanguage with the stored activity before inflating the
 * layout id a subclass supplies. It skips inflation when that id is 0, so a subclass can set its
 * own content.
 */
package com.ixriza.sdk.base.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.gamecore.IxriZaGame;

/**
 * Every subclass gets the IxriZaDialogTheme style and a 0.85 background dim.
 */
public abstract class BaseDialog extends Dialog {

    protected Activity activity;

    public BaseDialog(Activity activity) {
        super(activity, R.style.IxriZaDialogTheme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxriZaGame.updateLanguage(activity);
        int layoutId = getContentViewId();
        // A value of 0 means the subclass sets its content itself after this method returns, as
        // TipDialog does.
        if (layoutId != 0) {
            setContentView(getContentViewId());
        }
        setDimAmount(0.85f);
    }


    protected abstract int getContentViewId();

    public void setDimAmount(float dimAmount) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = dimAmount;
        getWindow().setAttributes(layoutParams);
    }

}
