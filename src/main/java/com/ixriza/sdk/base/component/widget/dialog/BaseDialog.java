/*
 * Base for the SDK's dialogs: builds each with a fixed theme, keeps the Activity for subclasses,
 * and on creation runs IxriZaGame.updateLanguage, inflates the subclass layout, then sets dim to
 * 0.85.
 */
package com.ixriza.sdk.base.component.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.gamecore.IxriZaGame;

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
        // A result of 0 skips inflation so a subclass can supply its own content view.
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        }
        setDimAmount(0.85f);
    }

    public void setDimAmount(float value) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = value;
        getWindow().setAttributes(lp);
    }


    abstract protected int getContentViewId();
}
