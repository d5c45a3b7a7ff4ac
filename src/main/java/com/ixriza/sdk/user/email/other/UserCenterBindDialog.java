/*
 * Binds the current guest account to an email and password. Tapping done hides the keyboard and
 * checks both values with CheckUtils.checkLogin. Only if they pass does it give the current
 * account's user id, the email, the password, the button and this dialog to
 * GuestManager.guestBindWithEmail. The dialog can be cancelled by touching outside it, and
 * dismissing it also stops the button's busy state.
 */
package com.ixriza.sdk.user.email.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.utils.CheckUtils;
import com.ixriza.sdk.user.guest.GuestManager;
import com.ixriza.sdk.user.main.AccountManager;
import com.ixriza.sdk.utils.TelephoneUtil;

public class UserCenterBindDialog extends BaseDialog implements View.OnClickListener{
  private EditText etEmail;
  private EditText etPwd_ed;
  private SendButton btnDone;

    public UserCenterBindDialog(Activity activity) {
        super(activity);
        // This is set in the constructor, before onCreate, so the dialog is cancellable from the
        // moment it exists.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_bind_account;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        etEmail = (EditText)findViewById(R.id.etEmail);
        btnDone = (SendButton)findViewById(R.id.btnDone);
        etPwd_ed = (EditText)findViewById(R.id.etPwd_ed);
        TextView ivTitle = (TextView)findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_bind_account_for_email_title));

        btnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnDone){
            TelephoneUtil.closeInput(getWindow().getDecorView());
            String email = etEmail.getText().toString();
            String pwd = etPwd_ed.getText().toString();
            // Failing input makes no request and leaves the dialog open.
            if(CheckUtils.checkLogin(getContext(), email, pwd)){
                // The user id is read at tap time, so it belongs to whichever account is current
                // when the user submits.
                String userid = AccountManager.getInstance().getCurrentAccountUserId();
                GuestManager.getInstance().guestBindWithEmail(activity, userid, email, pwd, btnDone,this);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling or dismissing by any route also ends the button's busy state, because cancel
        // goes through dismiss.
        btnDone.stop();
    }
}
