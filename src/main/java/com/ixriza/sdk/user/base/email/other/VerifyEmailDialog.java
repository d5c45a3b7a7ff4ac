/*
 * Asks the user to verify an email address. The field is pre-filled with the current login
 * account's name and stays editable. Done validates the text and passes it, the Done button and
 * this dialog to EmailManager.verifyEmail, which carries out the request. A question icon opens a
 * fixed FAQ entry through SocialProvider.
 */
package com.ixriza.sdk.user.base.email.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.base.provider.SocialProvider;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.email.EmailManager;
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.TelephoneUtil;

public class VerifyEmailDialog extends BaseDialog {

    private EditText etEmail;
    private SendButton btnDone;
    private ImageView questionBtn;

    public static VerifyEmailDialog create(Activity activity) {
        return new VerifyEmailDialog(activity);
    }


    public VerifyEmailDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_verify_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView ivTitle = (TextView) findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_email_verification_title));

        etEmail = (EditText) findViewById(R.id.etEmail);
        // Assumes a logged-in account exists when the dialog is created, because its name is read
        // directly.
        String email = AccountManager.getInstance().getCurrentLoginAccount().getName();
        etEmail.setText(email);

        btnDone = (SendButton) findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelephoneUtil.closeInput(getWindow().getDecorView());
                // The field is read again at click time, so edits to the pre-filled value are what
                // gets verified.
                final String email = etEmail.getText().toString();
                if (!CheckUtil.checkEmail(getContext(), email)) {
                    return;
                }
                // The button and the dialog are handed over, and the manager handles the rest of
                // the request.
                EmailManager.getInstance().verifyEmail(activity, email, btnDone, VerifyEmailDialog.this);
            }
        });

        questionBtn = (ImageView) findViewById(R.id.verify_question);
        questionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the FAQ entry with the fixed id shown here.
                SocialProvider.openFaqQuestion("100");
            }
        });

    }

}
