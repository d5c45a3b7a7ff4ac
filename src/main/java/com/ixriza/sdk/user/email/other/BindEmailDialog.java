/*
 * Shows an email-verification form whose field starts out holding the current login account's
 * name. Tapping the done button hides the keyboard and checks the typed address with CheckUtils.
 * Only an address that passes is given to EmailManager.bindWithEmail, along with the button and
 * this dialog. A question icon opens FAQ entry "100" and closes the dialog.
 */
package com.ixriza.sdk.user.email.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.base.provider.SocialProvider;
import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.utils.CheckUtils;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.main.AccountManager;
import com.ixriza.sdk.utils.TelephoneUtil;

public class BindEmailDialog extends BaseDialog{
    private EditText etEmail;
    private SendButton btnDone;
    private ImageView questionBtn;

    public BindEmailDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_verify_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView ivTitle = (TextView)findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_email_verification_title));
        etEmail = (EditText)findViewById(R.id.etEmail);

        // The result of getCurrentLoginAccount() is used without a check, so a logged-in account
        // must exist before this dialog is shown.
        String defaultEmail = AccountManager.getInstance().getCurrentLoginAccount().getName();
        etEmail.setText(defaultEmail);
        btnDone = (SendButton)findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before the text is read, so any validation message from
                // the check is not hidden behind it.
                TelephoneUtil.closeInput(getWindow().getDecorView());
                String email = etEmail.getText().toString();
                // If the check fails, nothing is sent and the dialog stays open for correction.
                if (CheckUtils.checkEmail(getContext(),email)) {
                    EmailManager.getInstance().bindWithEmail(activity,email,btnDone,BindEmailDialog.this);
                }
            }
        });

        questionBtn = (ImageView) findViewById(R.id.verify_question);
        questionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FAQ is opened first and the dialog is dismissed afterwards, so the dialog
                // does not stay underneath the FAQ.
                SocialProvider.openFaqQuestion("100");
                dismiss();
            }
        });
    }
}
