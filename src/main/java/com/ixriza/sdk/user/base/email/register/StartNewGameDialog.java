/*
 * Email sign-up form with the same validation and registration flow as the sign-up dialog in this
 * package, but with no login link, no cancel setting and no back-key handling of its own. onCreate
 * binds the email field, two password fields, a clear button and a done button; the clear button
 * is visible only while the email field has text. Pressing done closes the keyboard and checks
 * email, password and confirmation in order. When the passwords match, it passes the credentials,
 * this dialog and the button to EmailManager.registerWithEmail.
 */
package com.ixriza.sdk.user.base.email.register;

import android.app.Activity;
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
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.util.ViewUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.TelephoneUtil;

public class StartNewGameDialog extends BaseDialog implements View.OnClickListener {
    private EditText etEmail;
    private ImageButton ibDelete;
    private EditText etPwd;
    private EditText etRePwd;
    private SendButton btnDone;
    private TextView ivTitle;

    public static StartNewGameDialog create(Activity activity) {
        return new StartNewGameDialog(activity);
    }

    public StartNewGameDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_signup_start_new_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        etEmail = (EditText) findViewById(R.id.etEmail);
        // ibDelete is read only when these listeners fire; it is looked up a few lines below in
        // this same method.
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus on an empty field, or losing focus at any time, hides the clear
                // button.
                if (hasFocus && !TextUtils.isEmpty(etEmail.getText().toString())) {
                    ibDelete.setVisibility(View.VISIBLE);
                } else {
                    ibDelete.setVisibility(View.INVISIBLE);
                }
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the empty setText from the clear button, so
                // emptying the field hides the button.
                if (TextUtils.isEmpty(s.toString())) {
                    ibDelete.setVisibility(View.INVISIBLE);
                } else {
                    ibDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        ibDelete = (ImageButton) findViewById(R.id.ibDelete);
        ibDelete.setOnClickListener(this);
        etPwd = (EditText) findViewById(R.id.etPwd);
        ViewUtil.disableCopyAndPaste(etPwd);
        etRePwd = (EditText) findViewById(R.id.etRePwd);
        ViewUtil.disableCopyAndPaste(etRePwd);
        btnDone = (SendButton) findViewById(R.id.btnDone);
        ivTitle = (TextView) findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_start_a_new_game_for_email_title));

        btnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only done and the clear button are wired to this listener, so these two branches cover
        // every click it receives.
        if (v.getId() == R.id.btnDone) {
            TelephoneUtil.closeInput(getWindow().getDecorView());

            String username = etEmail.getText().toString();
            String password = etPwd.getText().toString();
            String rePassword = etRePwd.getText().toString();
            // Short-circuit order: an invalid email stops before either password is checked, and
            // an invalid password stops before the confirmation is checked.
            if (CheckUtil.checkEmail(getContext(), username) && CheckUtil.checkPassword(getContext(), password) && CheckUtil.checkRePassword(getContext(), rePassword)) {
                if (CheckUtil.isPasswordEquals(getContext(), password, rePassword)) {
                    // Reached only when all three fields pass and the two passwords are equal.
                    EmailManager.getInstance().registerWithEmail(activity, username, password, this, btnDone);
                } else {
                    // Mismatch: both password fields are cleared and unfocused, the email stays,
                    // and nothing is sent.
                    etPwd.setText("");
                    etRePwd.setText("");
                    etPwd.clearFocus();
                    etRePwd.clearFocus();
                }
            }
        } else if (v.getId() == R.id.ibDelete) {
            etEmail.setText("");
        }
    }

}
