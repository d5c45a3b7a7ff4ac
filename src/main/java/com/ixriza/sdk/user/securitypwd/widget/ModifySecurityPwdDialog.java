/*
 * Dialog for changing the security password: the user enters the old password and the new one
 * twice. modify closes the keyboard and validates all three entries locally. Only when the check
 * returns 1 does it send the old and new values to SecurityPwdManager; the repeated entry is used
 * only for the check.
 */
package com.ixriza.sdk.user.securitypwd.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.component.widget.SendButton;
import com.ixriza.sdk.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.UserEventManager;
import com.ixriza.sdk.user.base.utils.CheckUtils;
import com.ixriza.sdk.user.main.SimpleUserCallback;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.utils.TelephoneUtil;

public class ModifySecurityPwdDialog extends BaseDialog {

    private EditText oldSecurityPwd;
    private EditText newSecurityPwd;
    private EditText reNewSecurityPwd;
    private SendButton confirmBtn;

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

        TextView ivTitle = (TextView) findViewById(R.id.title);
        ivTitle.setText(activity.getString(R.string.sdk_modify_security_pwd_title));

        oldSecurityPwd = (EditText) findViewById(R.id.old_security_pwd);
        newSecurityPwd = (EditText) findViewById(R.id.new_security_pwd);
        reNewSecurityPwd = (EditText) findViewById(R.id.re_security_pwd);
        confirmBtn = (SendButton) findViewById(R.id.confirm_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                modify();
            }
        });
    }

    /**
     * Public, but it reads the three fields assigned in onCreate, so calling it before the dialog
     * is created would hit null views.
     */
    public void modify() {
        TelephoneUtil.closeInput(getWindow().getDecorView());

        String oldPwd = oldSecurityPwd.getText().toString();
        String newPwd = newSecurityPwd.getText().toString();
        String newRePwd = reNewSecurityPwd.getText().toString();

        // Result 1 proceeds; -1 and -2 are logged as client failures with reasons 1 and 2; any
        // other value stops here with no request and no log.
        int result = CheckUtils.checkModifySecurityPassword(getContext(), oldPwd, newPwd, newRePwd);
        if (result == 1) {
            // The confirm button is started and stopped around the request; only success dismisses
            // the dialog.
            SecurityPwdManager.getInstance().modifySecurityPwd(activity, oldPwd, newPwd, new SimpleUserCallback(){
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
            UserEventManager.getInstance().logSecurityCodeModifyByClient(1);
        } else if (result == -2) {
            UserEventManager.getInstance().logSecurityCodeModifyByClient(2);
        }
    }
}
