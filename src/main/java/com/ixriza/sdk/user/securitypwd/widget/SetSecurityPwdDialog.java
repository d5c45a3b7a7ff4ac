/*
 * Dialog for creating a security password, which is entered twice. Confirm closes the keyboard and
 * checks both entries with CheckUtils. Only on result 1 does it send the first entry to
 * SecurityPwdManager.setSecurityPwd, and the dialog closes only when that call succeeds.
 */
package com.ixriza.sdk.user.securitypwd.widget;

import android.app.Activity;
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
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.utils.TelephoneUtil;

public class SetSecurityPwdDialog extends BaseDialog {

    private EditText securityPwd;
    private EditText reSecurityPwd;
    private SendButton confirmBtn;

    public SetSecurityPwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_set_security_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(activity.getString(R.string.sdk_set_security_pwd_title));

        securityPwd = (EditText) findViewById(R.id.security_pwd);
        reSecurityPwd = (EditText) findViewById(R.id.re_security_pwd);
        confirmBtn = (SendButton) findViewById(R.id.confirm_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSecurityPwd();
            }
        });
    }

    /**
     * Only password goes to the manager; rePassword serves just the local check.
     */
    private void setSecurityPwd() {
        TelephoneUtil.closeInput(getWindow().getDecorView());
        String password = securityPwd.getText().toString();
        String rePassword = reSecurityPwd.getText().toString();

        // Result 1 sends the request; -1 and -2 are logged as client failures with reasons 1 and
        // 2; other values end without a request or a log.
        int result = CheckUtils.checkSetSecurityPassword(getContext(), password, rePassword);
        if (result == 1) {
            // The confirm button is started when the request begins and stopped when it completes.
            // Success dismisses the dialog; otherwise it stays open.
            SecurityPwdManager.getInstance().setSecurityPwd(activity, password, new SimpleUserCallback(){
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
            UserEventManager.getInstance().logSecurityCodeSetByClient(1);
        } else if (result == -2) {
            UserEventManager.getInstance().logSecurityCodeSetByClient(2);
        }
    }
}
