/*
 * Email sign-up dialog: it collects an email and password, validates them locally with CheckUtils,
 * and hands them to EmailManager for registration along with this dialog and its create button.
 * The login link and the back key both replace this dialog with the login dialog from
 * UserDialogFactory.
 */
package com.ixriza.sdk.user.email.register;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.utils.CheckUtils;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.main.UserDialogFactory;
import com.ixriza.sdk.utils.TelephoneUtil;

public class SignUpDialog extends BaseDialog implements View.OnClickListener{

    private TextView ivTitle;
    private EditText etUsername;
    private EditText etPassword;
    private SendButton btnCreateAccount;
    private TextView tvLogin;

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
        // The dialog is not cancelable, so from here the user leaves through the login link or the
        // back key, and each of those shows the login dialog.
        setCancelable(false);
        etUsername = (EditText)findViewById(R.id.etUsername);
        etPassword = (EditText)findViewById(R.id.etPassword);
        btnCreateAccount = (SendButton)findViewById(R.id.btnCreateAccount);

        tvLogin=(TextView)findViewById(R.id.tvLogin);
        tvLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //设置文字下划线

        ivTitle = (TextView) findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_start_a_new_game_for_email_title));

        btnCreateAccount.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tvLogin){
            UserDialogFactory.getLoginDialog(activity,false).show();
            dismiss();
        }else if(v.getId()==R.id.btnCreateAccount){
            // Hides the soft keyboard, then reads both fields exactly as typed, with no trimming.
            // Registration starts only when CheckUtils.checkLogin returns true; otherwise nothing
            // more happens in this handler.
            TelephoneUtil.closeInput(getWindow().getDecorView());
            String email= etUsername.getText().toString();
            String password = etPassword.getText().toString();
            if (CheckUtils.checkLogin(getContext(),email,password)){
                // This dialog and the send button are passed to EmailManager together with the
                // credentials, so anything that follows the request is handled there.
                EmailManager.getInstance().registerWithEmail(activity,email,password,this,btnCreateAccount,false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the base back handling, then shows the login dialog and dismisses this one, the
        // same as tapping the login link.
        super.onBackPressed();
        UserDialogFactory.getLoginDialog(activity,false).show();
        dismiss();
    }
}
