/*
 * Dialog that turns off the security password after the user types the current one. Confirm closes
 * the keyboard, runs the local check, and only then calls SecurityPwdManager.closeSecurityPwd. Two
 * links lead elsewhere, one to the email-code dialog and one to the feedback flow, and each closes
 * this dialog. The email link appears only when the logged-in account has a non-empty email.
 */
package com.ixriza.sdk.user.securitypwd.widget;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.provider.SocialProvider;
import com.ixriza.sdk.component.widget.SendButton;
import com.ixriza.sdk.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.UserEventManager;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.base.utils.CheckUtils;
import com.ixriza.sdk.user.main.AccountManager;
import com.ixriza.sdk.user.main.SimpleUserCallback;
import com.ixriza.sdk.user.main.UserDialogFactory;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.utils.TelephoneUtil;

public class CloseSecurityPwdDialog extends BaseDialog {

    private EditText securityPwd;
    private TextView closeSecurityPwdByEmail;
    private TextView closeSecurityPwdByService;
    private SendButton confirmBtn;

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

        securityPwd = (EditText) findViewById(R.id.security_pwd);
        closeSecurityPwdByEmail = (TextView) findViewById(R.id.close_security_pwd_by_email);
        closeSecurityPwdByEmail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        closeSecurityPwdByService = (TextView) findViewById(R.id.close_security_pwd_by_service);
        closeSecurityPwdByService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        confirmBtn = (SendButton) findViewById(R.id.confirm_btn);

        // Shows the email-code dialog first, then dismisses this one, so the user switches between
        // the two close routes.
        closeSecurityPwdByEmail.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UserDialogFactory.getCloseSecurityPasswordByEmailDialog(activity).show();
                dismiss();
            }
        });

        closeSecurityPwdByService.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opens the security code feedback flow from SocialProvider, then closes this
                // dialog.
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

        String email = "";
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        if (accountInfo != null) {
            email = accountInfo.getEmail();
        }
        // TextUtils.isEmpty treats both null and an empty string as empty, so with no account or
        // no email the email route is hidden.
        if (TextUtils.isEmpty(email)) {
            closeSecurityPwdByEmail.setVisibility(View.GONE);
        } else {
            closeSecurityPwdByEmail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The password is read after the keyboard is closed. Result 1 sends it to the manager, -1 is
     * logged as a client failure with reason 1, and other values stop without a request.
     */
    private void closeSecurityPwd() {
        TelephoneUtil.closeInput(getWindow().getDecorView());
        String password = securityPwd.getText().toString();

        int result = CheckUtils.checkVerifySecurityPassword(getContext(), password);
        if (result == 1) {
            // The confirm button is started when the request begins and stopped when it completes.
            // The dialog closes only on success and otherwise stays open to retry.
            SecurityPwdManager.getInstance().closeSecurityPwd(activity, password, new SimpleUserCallback(){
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
            UserEventManager.getInstance().logSecurityCodeCloseByClient(1);
        }
    }
}
