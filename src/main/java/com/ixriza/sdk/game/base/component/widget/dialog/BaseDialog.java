/*
 * Provides shared setup for SDK dialogs. onCreate refreshes the language for the owning activity
 * before inflating the subclass layout, so its strings resolve in that language, and then applies
 * the window dim.
 */
package com.ixriza.sdk.game.base.component.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixriza.sdk.game.base.R;
import com.ixriza.sdk.gamecore.IxriZaGame;

/**
 * Base for SDK dialogs that use the IxriZaDialogTheme style and dim the background to 0.85.
 */
public abstract class BaseDialog extends Dialog {

    protected Activity activity;

    public BaseDialog(Activity context) {
        super(context, R.style.IxriZaDialogTheme);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxriZaGame.updateLanguage(activity);
        // A layout id of 0 skips setContentView and leaves the content to the subclass.
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        }
        setDimAmount(0.85f);
    }

    protected abstract int getContentViewId();

    public void setDimAmount(float amount) {
        // Copies the current window attributes, changes only dimAmount (0 is no dim, 1 is fully
        // dark) and writes them back.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = amount;
        getWindow().setAttributes(lp);
    }
}
