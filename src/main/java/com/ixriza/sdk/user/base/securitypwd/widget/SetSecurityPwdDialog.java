/*
 * Sets up a first security code. The code is typed twice, with copy and paste turned off for both
 * fields, and checked locally by CheckUtil.checkSetSecurityPassword. Only a success result leads
 * to SecurityPwdManager.setSecurityPwd, and the dialog closes only when that call succeeds.
 */
package com.ixriza.sdk.user.base.securitypwd.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.SimpleUserCallback;
import com.ixriza.sdk.user.base.UserEventReportManager;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.util.ViewUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.TelephoneUtil;

public class SetSecurityPwdDialog extends BaseDialog {

    private EditText securityPwd;
    private EditText reSecurityPwd;
    private SendButton confirmBtn;

    public static SetSecurityPwdDialog create(Activity activity) {
        return new SetSecurityPwdDialog(activity);
    }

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
        // Turning off paste on both fields means the code has to be typed twice, so the match
        // check actually compares two typings.
        ViewUtil.disableCopyAndPaste(securityPwd);
        reSecurityPwd = (EditText) findViewById(R.id.re_security_pwd);
        ViewUtil.disableCopyAndPaste(reSecurityPwd);
        confirmBtn = (SendButton) findViewById(R.id.confirm_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSecurityPwd();
            }
        });
    }


    /**
     * Hides the keyboard, reads both fields, then either sends the code or logs why the local
     * check failed.
     */
    private void setSecurityPwd() {
        TelephoneUtil.closeInput(getWindow().getDecorView());
        String inputFirstPwd = securityPwd.getText().toString();
        String inputSecPwd = reSecurityPwd.getText().toString();

        // Checks the length and whether the two typings match at once; the order in which
        // CheckUtil tests them is up to CheckUtil.
        int result = CheckUtil.checkSetSecurityPassword(getContext(), inputFirstPwd, inputSecPwd);
        if (result == CheckUtil.RESULT_CHECK_SECURITY_PWD_SUCCESS) {
            // Only the first field's value is sent, since a success result means the second one
            // matched it.
            SecurityPwdManager.getInstance().setSecurityPwd(activity, inputFirstPwd, new SimpleUserCallback() {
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
        } else if (result == CheckUtil.RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE) {
            UserEventReportManager.getInstance().logSecurityCodeSetByClient(UserEventReportManager.RESULT_PASSWORD_OUT_OF_RANGE);
        } else if (result == CheckUtil.RESULT_CHECK_SECURITY_PWD_NOT_MATCH) {
            UserEventReportManager.getInstance().logSecurityCodeSetByClient(UserEventReportManager.RESULT_PASSWORD_NOT_MATCH);
        }
    }

}
