/*
 * Binds the current guest account to an email and password. After CheckUtil accepts both,
 * GuestManager.guestBindWithEmail receives the current account's user id, the credentials, the
 * Done button and this dialog, and the request is handled there. Tapping outside closes the
 * dialog.
 */
package com.ixriza.sdk.user.base.email.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.guest.GuestManager;
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.TelephoneUtil;

public class UserCenterBindDialog extends BaseDialog implements View.OnClickListener{

    private EditText etEmail;
    private SendButton btnDone;
    private EditText etPwd_ed;

    public static UserCenterBindDialog create(Activity activity) {
        return new UserCenterBindDialog(activity);
    }


    public UserCenterBindDialog(Activity activity) {
        super(activity);
        // Set in the constructor, before onCreate runs.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_bind_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        etEmail = (EditText) findViewById(R.id.etEmail);
        btnDone = (SendButton) findViewById(R.id.btnDone);
        etPwd_ed = (EditText) findViewById(R.id.etPwd_ed);

        TextView ivTitle = (TextView) findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_bind_account_for_email_title));

        // Only the Done button is registered, so onClick handles that one id.
        btnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDone) {
            TelephoneUtil.closeInput(getWindow().getDecorView());
            final String email = etEmail.getText().toString();
            String pwd = etPwd_ed.getText().toString();

            if (!CheckUtil.checkLogin(getContext(), email, pwd)) {
                return;
            }

            // The user id is read at click time, so it belongs to whichever account is current
            // when Done is pressed.
            String userId = AccountManager.getInstance().getCurrentAccountUserId();
            GuestManager.getInstance().guestBindWithEmail(activity, userId, email, pwd, btnDone, this);
        }
    }

    @Override
    public void dismiss() {
        // Closing the dialog also takes the button out of its busy state, including when it closes
        // while a request is running.
        super.dismiss();
        btnDone.stop();
    }
}
