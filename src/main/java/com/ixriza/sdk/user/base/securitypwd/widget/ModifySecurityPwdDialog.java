/*
 * Changes an existing security code. The user enters the old code and the new code twice; copy and
 * paste are turned off for the two new-code fields only. CheckUtil.checkModifySecurityPassword
 * validates all three inputs at once and returns a single result code. Only on success does
 * SecurityPwdManager.modifySecurityPwd get called, while an out-of-range or mismatch result is
 * reported to UserEventReportManager instead.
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

public class ModifySecurityPwdDialog extends BaseDialog {

    private EditText oldSecurityPwd;
    private EditText newSecurityPwd;
    private EditText reNewSecurityPwd;
    private SendButton confirmBtn;

    public static ModifySecurityPwdDialog create(Activity activity){
        return new ModifySecurityPwdDialog(activity);
    }

    public ModifySecurityPwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_modify_security_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(activity.getString(R.string.sdk_modify_security_pwd_title));
        oldSecurityPwd = (EditText) findViewById(R.id.old_security_pwd);
        newSecurityPwd = (EditText) findViewById(R.id.new_security_pwd);
        // The old-code field keeps copy and paste; only the new code and its confirmation must be
        // typed by hand.
        ViewUtil.disableCopyAndPaste(newSecurityPwd);
        reNewSecurityPwd = (EditText) findViewById(R.id.re_security_pwd);
        ViewUtil.disableCopyAndPaste(reNewSecurityPwd);
        confirmBtn = (SendButton) findViewById(R.id.confirm_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }
        });
    }

    /**
     * Public, so it can be called from outside the dialog as well as by the confirm button. The
     * keyboard is hidden before the fields are read.
     */
    public void modify(){
        TelephoneUtil.closeInput(getWindow().getDecorView());
        String oldPassword = oldSecurityPwd.getText().toString();
        String newPassword = newSecurityPwd.getText().toString();
        String confirmPassword = reNewSecurityPwd.getText().toString();
        // The confirmation is used only in this local check, and the request below sends just the
        // old and new codes.
        int result = CheckUtil.checkModifySecurityPassword(getContext(), oldPassword, newPassword, confirmPassword);
        if(result == CheckUtil.RESULT_CHECK_SECURITY_PWD_SUCCESS){
            // confirmBtn start and stop mark the request's start and end, and the dialog closes
            // only when the change succeeds.
            SecurityPwdManager.getInstance().modifySecurityPwd(activity, oldPassword, newPassword, new SimpleUserCallback() {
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
            UserEventReportManager.getInstance().logSecurityCodeModifyByClient(UserEventReportManager.RESULT_PASSWORD_OUT_OF_RANGE);
        } else if (result == CheckUtil.RESULT_CHECK_SECURITY_PWD_NOT_MATCH) {
            UserEventReportManager.getInstance().logSecurityCodeModifyByClient(UserEventReportManager.RESULT_PASSWORD_NOT_MATCH);
        }
    }
}
