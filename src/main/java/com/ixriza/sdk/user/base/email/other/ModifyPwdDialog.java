/*
 * Lets a signed-in user change their password. It reads the current password, the new one and its
 * repeat, validates all three with CheckUtil, and sends the change through EmailManager. The Done
 * button is a SendButton whose busy state follows the request's start and complete callbacks. The
 * dialog closes itself only when the change succeeds; on any other outcome nothing here dismisses
 * it.
 */
package com.ixriza.sdk.user.base.email.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.SimpleUserCallback;
import com.ixriza.sdk.user.base.email.EmailManager;
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.util.ViewUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.TelephoneUtil;

public class ModifyPwdDialog extends BaseDialog {

    private EditText etPassword;
    private EditText etNewPassword;
    private EditText etReNewPassword;
    private SendButton btnDone;

    public static ModifyPwdDialog create(Activity activity) {
        return new ModifyPwdDialog(activity);
    }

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

        etPassword = (EditText) findViewById(R.id.etPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        // Copy and paste are disabled on the two new-password fields only; the current-password
        // field keeps them.
        ViewUtil.disableCopyAndPaste(etNewPassword);

        etReNewPassword = (EditText) findViewById(R.id.etReNewPassword);
        ViewUtil.disableCopyAndPaste(etReNewPassword);

        btnDone = (SendButton) findViewById(R.id.btnDone);

        TextView ivTitle = (TextView) findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_change_password_title));

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modify();
            }
        });
    }

    /**
     * Reads the views found in onCreate, so it must not run before the dialog has been created.
     */
    public void modify() {
        TelephoneUtil.closeInput(getWindow().getDecorView());
        final String oriPwd = etPassword.getText().toString();
        final String newPwd = etNewPassword.getText().toString();
        final String renewPwd = etReNewPassword.getText().toString();

        // A failed check returns before any request is made.
        if (!CheckUtil.checkPassword(getContext(), oriPwd, newPwd, renewPwd)) {
            return;
        }

        // Only the current and new passwords are sent; the repeated entry is used only for the
        // local check.
        EmailManager.getInstance().changePassword(activity, oriPwd, newPwd, new SimpleUserCallback() {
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
                dismiss();
            }
        });
    }

}
