/*
 * Non-cancelable email sign-up form. onCreate binds the email field, the two password fields, a
 * clear button and a login link, then sends every click to onClick. The clear button shows only
 * while the email field holds text, driven by both a focus listener and a text watcher. Pressing
 * create checks the three inputs in order. If the two passwords match,
 * EmailManager.registerWithEmail receives the credentials together with this dialog and the
 * button. The login link and the back key both open LoginDialog before dismissing this one.
 */
package com.ixriza.sdk.user.base.email.register;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.email.EmailManager;
import com.ixriza.sdk.user.base.email.login.LoginDialog;
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.util.ViewUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.TelephoneUtil;

public class SignUpDialog extends BaseDialog implements View.OnClickListener {
    private EditText etUsername;
    private ImageButton ibDelete;
    private EditText etPassword;
    private EditText etRePassword;
    private SendButton btnCreateAccount;
    private TextView tvLogin;
    private TextView ivTitle;

    public static SignUpDialog create(Activity activity) {
        return new SignUpDialog(activity);
    }

    public SignUpDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_signup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With cancel turned off, back presses and outside touches do not close the dialog on
        // their own; onBackPressed below decides where back leads.
        setCancelable(false);

        etUsername = (EditText) findViewById(R.id.etUsername);
        // Both listeners read ibDelete only when they fire, so it need not exist yet here; it is
        // assigned a few lines below in this same onCreate.
        etUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus alone is not enough: the button appears only if the field also holds text,
                // and losing focus always hides it.
                if (hasFocus && !TextUtils.isEmpty(etUsername.getText().toString())) {
                    ibDelete.setVisibility(View.VISIBLE);
                } else {
                    ibDelete.setVisibility(View.INVISIBLE);
                }
            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ibDelete.setVisibility(View.INVISIBLE);
                } else {
                    ibDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        ibDelete = (ImageButton) findViewById(R.id.ibDelete);
        ibDelete.setOnClickListener(this);

        etPassword = (EditText) findViewById(R.id.etPassword);
        ViewUtil.disableCopyAndPaste(etPassword);
        etRePassword = (EditText) findViewById(R.id.etRePwd);
        ViewUtil.disableCopyAndPaste(etRePassword);

        btnCreateAccount = (SendButton) findViewById(R.id.btnCreateAccount);

        tvLogin = (TextView) findViewById(R.id.tvLogin);
        // setFlags replaces the whole flag set, so the link is drawn underlined and anti-aliased,
        // and any other paint flags are cleared.
        tvLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ivTitle = (TextView) findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_start_a_new_game_for_email_title));

        btnCreateAccount.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Login link: the next dialog is shown before this one is dismissed.
        if (v.getId() == R.id.tvLogin) {
            LoginDialog.create(activity, false).show();

            dismiss();
        } else if (v.getId() == R.id.btnCreateAccount) {
            // The keyboard is closed before validation, whatever its outcome.
            TelephoneUtil.closeInput(getWindow().getDecorView());

            String username = etUsername.getText().toString();
            String password = etPassword.getText().toString();
            String rePassword = etRePassword.getText().toString();
            // The && chain stops at the first check that returns false. A rejected email, for
            // example, means the password and its confirmation are never checked.
            if (CheckUtil.checkEmail(getContext(), username) && CheckUtil.checkPassword(getContext(), password) && CheckUtil.checkRePassword(getContext(), rePassword)) {
                // Equality is tested only after all three fields pass their own checks.
                if (CheckUtil.isPasswordEquals(getContext(), password, rePassword)) {
                    EmailManager.getInstance().registerWithEmail(activity, username, password, this, btnCreateAccount);
                } else {
                    // On a mismatch, both password fields are emptied and lose focus while the
                    // email is kept, and no registration call is made.
                    etPassword.setText("");
                    etRePassword.setText("");
                    etPassword.clearFocus();
                    etRePassword.clearFocus();
                }
            }
        } else if (v.getId() == R.id.ibDelete) {
            // Setting empty text fires the watcher above, which hides this button again.
            etUsername.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed cancels only cancelable dialogs, so here the super call leaves this
        // dialog open, and the switch to the login dialog is done by hand.
        super.onBackPressed();
        LoginDialog.create(activity, false).show();
        dismiss();
    }
}
