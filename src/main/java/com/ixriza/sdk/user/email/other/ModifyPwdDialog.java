/*
 * Change-password form that reads the old password, the new password and a repeat of the new one.
 * Tapping done hides the keyboard, and only if CheckUtils.checkPassword accepts all three values
 * does it call EmailManager.changePassword. The callback keeps the done button busy from onStart
 * until onComplete. It closes the dialog only in onSuccess, so a failed change leaves the typed
 * values in place for another try.
 */
package com.ixriza.sdk.user.email.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.utils.CheckUtils;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.main.SimpleUserCallback;
import com.ixriza.sdk.utils.TelephoneUtil;

public class ModifyPwdDialog extends BaseDialog {
    private EditText etPassword;
    private EditText etNewPassword;
    private EditText etReNewPassword;
    private SendButton btnDone;
    public ModifyPwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etPassword = (EditText)findViewById(R.id.etPassword);
        etNewPassword = (EditText)findViewById(R.id.etNewPassword);
        etReNewPassword = (EditText)findViewById(R.id.etReNewPassword);
        btnDone = (SendButton)findViewById(R.id.btnDone);

        TextView ivTitle = (TextView)findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_change_password_title));

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }
        });
    }

    /**
     * This method is public, so it can run the same submit path without a button tap. It expects
     * onCreate to have already found the fields.
     */
    public void modify(){
        TelephoneUtil.closeInput(getWindow().getDecorView());
        // The old password is final because the anonymous callback could capture it, although only
        // the call arguments use it.
        final String oldpwd = etPassword.getText().toString();
        String newpwd = etNewPassword.getText().toString();
        // The repeated password is used only by the check and is never sent to EmailManager.
        String newrepwd = etReNewPassword.getText().toString();
        if(CheckUtils.checkPassword(getContext(),oldpwd,newpwd,newrepwd)){
            EmailManager.getInstance().changePassword(activity, oldpwd, newpwd, new SimpleUserCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    btnDone.start();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    btnDone.stop();
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    ModifyPwdDialog.this.dismiss();
                }
            });
        }
    }
}
