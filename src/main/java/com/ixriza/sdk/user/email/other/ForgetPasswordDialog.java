/*
 * Collects an email for a password reset and asks EmailManager to send a verification code to it.
 * The request callback keeps the send button busy from onStart until onComplete. On success, a tip
 * dialog is shown whose OK button opens the reset-password dialog with the same email and type,
 * and this dialog dismisses itself at once. The type is fixed at construction and decides whether
 * the dialog can be cancelled. It also decides whether the login link and the back key return to
 * the login dialog or the switch-account dialog.
 */
package com.ixriza.sdk.user.email.other;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.utils.CheckUtils;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.main.SimpleUserCallback;
import com.ixriza.sdk.user.main.UserDialogFactory;
import com.ixriza.sdk.utils.TelephoneUtil;

public class ForgetPasswordDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Callers pass these values to choose the flow the dialog returns to. Any value other than
     * TYPE_LOGIN behaves like TYPE_SWITCH in every branch below.
     */
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_SWITCH = 2;
    private EditText etEmail;
    private SendButton btnSend;
    private TextView tvLogin;
    private int currentType = TYPE_LOGIN;

    public ForgetPasswordDialog(Activity activity, int forgetPasswordDialogType) {
        super(activity);
        currentType = forgetPasswordDialogType;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_reset_password_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A login-type dialog is not cancellable, so the framework's back handling does not cancel
        // it. The overridden onBackPressed still runs, though, reopening the login dialog and
        // dismissing this one.
        if (currentType == TYPE_LOGIN) {
            setCancelable(false);
        }
        else {
            setCancelable(true);
        }
        etEmail = (EditText)findViewById(R.id.etEmail);
        btnSend = (SendButton)findViewById(R.id.btnSend);
        tvLogin = (TextView)findViewById(R.id.tvLogin);
        // Replacing the paint flags with only UNDERLINE_TEXT_FLAG makes the login text look like a
        // link.
        tvLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView ivTitle = (TextView)findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_reset_password_title));

        btnSend.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSend) {
            TelephoneUtil.closeInput(getWindow().getDecorView());
            // The variable is final because the anonymous callback captures it and later passes it
            // to the reset-password dialog.
            final String email = etEmail.getText().toString();
            if (CheckUtils.checkEmail(getContext(),email)) {
                EmailManager.getInstance().sendVerifyCodeToEmail(activity, email, new SimpleUserCallback() {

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
                        // The tip dialog cannot be closed by an outside touch, so the user must
                        // press OK to reach the reset step.
                        new TipDialog.Builder(activity)
                                .setMessage(R.string.sdk_verification_code_has_been_sent_message)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton(R.string.sdk_ok_button, new TipDialog.OnPositiveButtonClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The type is forwarded so that the back button on the
                                        // reset screen can reopen this dialog in the same mode.
                                        UserDialogFactory.getResetPasswordDialog(activity,email,currentType).show();
                                    }
                                }).show();
                        // This dialog is dismissed right after the tip is shown, not after OK is
                        // pressed. Only the tip and, later, the reset dialog remain.
                        ForgetPasswordDialog.this.dismiss();
                    }
                });
            }
        }
        else if (v.getId() == tvLogin.getId()) {
            if (currentType == TYPE_LOGIN) {
                UserDialogFactory.getLoginDialog(activity,false).show();
            }
            else {
                UserDialogFactory.getSwitchAccountDialog(activity).show();
            }
            dismiss();
        }
    }

    /**
     * super.onBackPressed cancels only when the dialog is cancellable. The previous dialog is
     * shown and this one is dismissed in either case.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (currentType == TYPE_LOGIN) {
            UserDialogFactory.getLoginDialog(activity,false).show();
        }
        else {
            UserDialogFactory.getSwitchAccountDialog(activity).show();
        }
        dismiss();
    }
}
