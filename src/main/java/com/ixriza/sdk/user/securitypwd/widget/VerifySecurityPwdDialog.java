/*
 * Dialog that asks for the current security password and verifies it through
 * SecurityPwdManager.veryfiSecurityPwd. Confirm runs the local check first and sends a request
 * only when it returns 1; the dialog closes only on success. A link lets the user leave
 * verification and switch to the close-password dialog, logging that click first.
 */
package com.ixriza.sdk.user.securitypwd.widget;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.component.widget.SendButton;
import com.ixriza.sdk.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.UserEventManager;
import com.ixriza.sdk.user.base.utils.CheckUtils;
import com.ixriza.sdk.user.main.SimpleUserCallback;
import com.ixriza.sdk.user.main.UserDialogFactory;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.utils.TelephoneUtil;

public class VerifySecurityPwdDialog extends BaseDialog {

    private EditText securityPwd;
    private TextView closeSecurityPwd;
    private SendButton confirmBtn;

    public VerifySecurityPwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_verify_security_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(activity.getString(R.string.sdk_verify_security_pwd_title));

        securityPwd = (EditText) findViewById(R.id.security_pwd);
        closeSecurityPwd = (TextView) findViewById(R.id.close_security_pwd);
        closeSecurityPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        confirmBtn = (SendButton) findViewById(R.id.confirm_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });

        closeSecurityPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged with the strings securitycodeVerify and close before the
                // close dialog is shown and this one dismissed.
                UserEventManager.getInstance().logSecurityCodeClick("securitycodeVerify", "close");
                UserDialogFactory.getCloseSecurityPasswordDialog(activity).show();
                dismiss();
            }
        });
    }

    private void verify() {
        TelephoneUtil.closeInput(getWindow().getDecorView());
        String password = securityPwd.getText().toString();

        // Result 1 sends the request; -1 is logged as a client failure with reason 1; other values
        // end here with no request.
        int result = CheckUtils.checkVerifySecurityPassword(getContext(), password);
        if (result == 1) {
            // The confirm button is started when the request begins and stopped when it completes;
            // only success dismisses the dialog.
            SecurityPwdManager.getInstance().veryfiSecurityPwd(activity, password, new SimpleUserCallback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    dismiss();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    confirmBtn.stop();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    confirmBtn.start();
                }
            });
        } else if (result == -1) {
            UserEventManager.getInstance().logSecurityCodeVerifyByClient(1);
        }
    }
}
