/*
 * Asks the user for the security code before going on, and also offers a link to the close-code
 * flow. The confirm button hides the keyboard, checks the input locally with
 * CheckUtil.checkVerifySecurityPassword and, on success, passes it to
 * SecurityPwdManager.verifySecurityPwd. The dialog closes only when that call succeeds, and the
 * button is busy while the request runs.
 */
package com.ixriza.sdk.user.base.securitypwd.widget;

import android.app.Activity;
import android.graphics.Paint;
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
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.TelephoneUtil;

public class VerifySecurityPwdDialog extends BaseDialog {

    private EditText securityPwd;
    private TextView closeSecurityPwd;
    private SendButton confirmBtn;

    public static VerifySecurityPwdDialog create(Activity activity) {
        return new VerifySecurityPwdDialog(activity);
    }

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
        closeSecurityPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        confirmBtn = (SendButton) findViewById(R.id.confirm_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });

        // Tapping the close link is logged before the switch, then CloseSecurityPwdDialog is shown
        // and this dialog dismissed, so the verification is left without a result.
        closeSecurityPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEventReportManager.getInstance().logSecurityCodeClick(
                        "securitycodeVerify",
                        "close");
                CloseSecurityPwdDialog.create(activity).show();
                dismiss();
            }
        });
    }

    /**
     * Uses the same local check as CloseSecurityPwdDialog, so a code that passes here also passes
     * the close dialog's own check.
     */
    private void verify() {

        TelephoneUtil.closeInput(getWindow().getDecorView());

        String password = securityPwd.getText().toString();
        int result = CheckUtil.checkVerifySecurityPassword(getContext(), password);
        if (result == CheckUtil.RESULT_CHECK_SECURITY_PWD_SUCCESS) {
            // onStart and onComplete call start and stop on confirmBtn, and the dialog stays open
            // after a failure so the user can try again.
            SecurityPwdManager.getInstance().verifySecurityPwd(activity, password, new SimpleUserCallback() {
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
            UserEventReportManager.getInstance().logSecurityCodeVerifyByClient(UserEventReportManager.RESULT_PASSWORD_OUT_OF_RANGE);
        }
    }
}
