/*
 * Gives three ways to turn off the security code: typing the current code, switching to the
 * emailed-code dialog, or opening the support feedback page through SocialProvider. The email
 * route is offered only when the logged-in account has a non-empty email. The typed code is
 * checked locally with CheckUtil before SecurityPwdManager.closeSecurityPwd is called, and the
 * dialog closes only when that call succeeds.
 */
package com.ixriza.sdk.user.base.securitypwd.widget;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.base.provider.SocialProvider;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.SimpleUserCallback;
import com.ixriza.sdk.user.base.UserEventReportManager;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.TelephoneUtil;

public class CloseSecurityPwdDialog extends BaseDialog {

    private EditText securityPwd;

    private TextView closeSecurityPwdByEmail;
    private TextView closeSecurityPwdByService;
    private SendButton confirmBtn;

    public static CloseSecurityPwdDialog create(Activity activity){
        return new CloseSecurityPwdDialog(activity);
    }

    public CloseSecurityPwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_close_security_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(activity.getString(R.string.sdk_close_security_pwd_title));
        securityPwd = (EditText)findViewById(R.id.security_pwd);
        closeSecurityPwdByEmail = (TextView) findViewById(R.id.close_security_pwd_by_email);
        closeSecurityPwdByEmail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        closeSecurityPwdByService = (TextView) findViewById(R.id.close_security_pwd_by_service);
        closeSecurityPwdByService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        confirmBtn = (SendButton) findViewById(R.id.confirm_btn);

        // The email dialog is shown before this one is dismissed, and its back button creates a
        // new instance of this dialog.
        closeSecurityPwdByEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换到邮箱验证码界面
                CloseSecurityPwdByEmailDialog.create(activity).show();
                dismiss();
            }
        });
        closeSecurityPwdByService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback page and then dismisses this dialog, so the user does not
                // come back to it.
                SocialProvider.openSecurityCodeFeedback(activity);
                dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSecurityPwd();
            }
        });
        // TextUtils.isEmpty treats null and "" the same, so having no account, or an account with
        // no email, hides the email route.
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        String email = accountInfo != null ? accountInfo.getEmail() : "";
        if (TextUtils.isEmpty(email)) {
            closeSecurityPwdByEmail.setVisibility(View.GONE);
        } else {
            closeSecurityPwdByEmail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the keyboard first, then checks the code with the same check VerifySecurityPwdDialog
     * uses.
     */
    private void closeSecurityPwd(){
        TelephoneUtil.closeInput(getWindow().getDecorView());
        String password = securityPwd.getText().toString();
        int result = CheckUtil.checkVerifySecurityPassword(getContext(), password);
        if(result == CheckUtil.RESULT_CHECK_SECURITY_PWD_SUCCESS){
            // onStart and onComplete call start and stop on the confirm button for the duration of
            // the request, and only onSuccess dismisses, so after a failure the user stays here to
            // try again.
            SecurityPwdManager.getInstance().closeSecurityPwd(activity, password, new SimpleUserCallback() {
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
            UserEventReportManager.getInstance().logSecurityCodeCloseByClient(UserEventReportManager.RESULT_PASSWORD_OUT_OF_RANGE);
        }
    }
}
