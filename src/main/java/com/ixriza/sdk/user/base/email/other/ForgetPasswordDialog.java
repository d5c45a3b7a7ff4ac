/*
 * Collects an email address for a password reset and asks EmailManager to send a verification code
 * to it. On success it shows a confirmation tip whose OK button opens ResetPasswordDialog for that
 * same email. The type given at construction records whether the flow began on the login screen or
 * the switch-account screen. It decides whether the dialog is cancelable, and which of those two
 * screens the link and the back key reopen. The type is also handed on to ResetPasswordDialog, so
 * that dialog's back button can recreate this one in the same mode.
 */
package com.ixriza.sdk.user.base.email.other;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.SimpleUserCallback;
import com.ixriza.sdk.user.base.email.EmailManager;
import com.ixriza.sdk.user.base.email.login.LoginDialog;
import com.ixriza.sdk.user.base.email.login.SwitchAccountDialog;
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.sdk.utils.TelephoneUtil;

public class ForgetPasswordDialog extends BaseDialog implements View.OnClickListener {

    public static final int TYPE_LOGIN = 1; // 当前是登录页面
    public static final int TYPE_SWITCH = 2;// 当前是切换账号页面

    /**
     * Holds TYPE_LOGIN or TYPE_SWITCH; every check below treats any value other than TYPE_LOGIN as
     * the switch-account case.
     */
    private int currentType;

    private EditText etEmail;
    private SendButton btnSend;
    private TextView tvLogin;

    public static ForgetPasswordDialog create(Activity activity, int type) {
        return new ForgetPasswordDialog(activity, type);
    }

    public ForgetPasswordDialog(Activity activity,int type) {
        super(activity);
        this.currentType = type;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_reset_password_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In login mode the dialog is not cancelable, so the framework's back handling does not
        // cancel it by itself. onBackPressed below still replaces it with the login dialog in
        // either mode.
        if (currentType == TYPE_LOGIN) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }

        etEmail = (EditText) findViewById(R.id.etEmail);
        btnSend = (SendButton) findViewById(R.id.btnSend);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // underline.
        tvLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        TextView ivTitle = (TextView) findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_reset_password_title));

        btnSend.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSend) {
            TelephoneUtil.closeInput(getWindow().getDecorView());
            final String email = etEmail.getText().toString();
            // An address that fails the check ends the click here, and no request is sent.
            if (!CheckUtil.checkEmail(getContext(), email)) {
                return;
            }

            // onStart and onComplete only switch the send button's busy state. Nothing in this
            // callback moves the flow on or closes the dialog except onSuccess.
            EmailManager.getInstance().sendVerifyCodeToEmail(activity, email,
                    new SimpleUserCallback() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            btnSend.start();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            btnSend.stop();
                        }

                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            new TipDialog.Builder(activity)
                                    .setMessage(R.string.sdk_verification_code_has_been_sent_message)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton(R.string.sdk_ok_button,
                                            new TipDialog.OnPositiveButtonClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    // The final email captured above and the current
                                                    // type are forwarded, so the reset dialog works on
                                                    // the address that was just sent a code.
                                                    ResetPasswordDialog.create(activity, email,currentType).show();
                                                }
                                            }).show();
                            // This dialog closes right away while the tip stays up. The reset
                            // dialog appears only when the tip's OK button is pressed.
                            ForgetPasswordDialog.this.dismiss();
                        }
                    });
        } else if (v.getId() == tvLogin.getId()) {
            if (currentType == TYPE_LOGIN) {
                LoginDialog.create(activity, false).show();
            } else {
                SwitchAccountDialog.create(activity).show();
            }
            // The next screen is shown before this dialog is dismissed, so there is always one
            // dialog on screen.
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same routing as the link above, so back and the link lead to the same screen.
        if (currentType == TYPE_LOGIN) {
            LoginDialog.create(activity, false).show();
        } else {
            SwitchAccountDialog.create(activity).show();
        }
        dismiss();
    }
}
