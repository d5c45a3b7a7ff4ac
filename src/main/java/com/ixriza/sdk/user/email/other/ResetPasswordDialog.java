/*
 * Final reset step, where the user types the verification code and the new password twice for the
 * email handed over by the previous dialog. A Timer thread posts message 1 to a Handler every 1000
 * ms. The Handler runs countDown, which shows the resend label with the seconds left from 60 down
 * to 1. Then it stops the timer, restores the counter and swaps the countdown text for the resend
 * link. A successful resend starts the countdown again. The back button reopens the
 * forget-password dialog with the same type, and dismiss cancels the timer.
 */
package com.ixriza.sdk.user.email.other;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.font.TextFontManager;
import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.utils.CheckUtils;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.main.SimpleUserCallback;
import com.ixriza.sdk.user.main.UserDialogFactory;
import com.ixriza.sdk.utils.TelephoneUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The countdown length in ticks. With the one-second period, it is about 60 seconds.
     */
    private final int OVERTIME = 60;
    private final static int COUNT_DOWN_TIME = 1000;
    private Handler mHandler = null;
    private EditText etNewPassword;
    private EditText etReNewPassword;
    private EditText etVCode;
    private SendButton btnDone;
    private Button btnBack;
    private TextView tvResend;
    private TextView tvCountDown;

    private Timer mTimer;
    /**
     * This counter is shared by all ticks and is reset to OVERTIME only when it reaches zero.
     * createTimer does not reset it.
     */
    private int mCountDown = OVERTIME;
    private String mEmail;
    private String resend;
    private int forgetPwdType = ForgetPasswordDialog.TYPE_LOGIN;

    public ResetPasswordDialog(Activity activity, String email, int forgetPwdType) {
        super(activity);
        mEmail = email;
        this.forgetPwdType = forgetPwdType;

        // message 1 is posted by the timer once per countdown tick
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    countDown();
                }
            }

        };
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_reset_password;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setCanceledOnTouchOutside(false);
        resend = activity.getString(R.string.sdk_resend_linkbutton);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etReNewPassword = (EditText) findViewById(R.id.etReNewPassword);
        etVCode = (EditText) findViewById(R.id.etVCode);
        tvCountDown = (TextView) findViewById(R.id.tvCountDown);
        tvResend = (TextView) findViewById(R.id.tvResend);
        tvResend.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        btnDone = (SendButton) findViewById(R.id.btnDone);
        btnBack = (Button) findViewById(R.id.btnback);

        TextView ivTitle = (TextView) findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_reset_password_title));

        TextFontManager.getInstance().setBoldTypeface(btnBack);

        // German text gets smaller sizes: 12 for the input fields and 11 for the countdown and
        // resend labels.
        if (IxriZaGame.LANGUAGE == IxriZaLanguage.DEUTSCH) {
            etVCode.setTextSize(12);
            etNewPassword.setTextSize(12);
            etReNewPassword.setTextSize(12);
            tvCountDown.setTextSize(11);
            tvResend.setTextSize(11);
        }
        tvResend.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The countdown starts as soon as the dialog is created, but the label visibility is not
        // changed here; startCountDown does that.
        createTimer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvResend) {
            // The countdown restarts only if the resend succeeds, so after a failure the resend
            // link stays available.
            EmailManager.getInstance().sendVerifyCodeToEmail(activity, mEmail, new SimpleUserCallback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    ResetPasswordDialog.this.startCountDown();
                }
            });
        } else if (v.getId() == R.id.btnDone) {
            TelephoneUtil.closeInput(getWindow().getDecorView());
            String newPassword = etNewPassword.getText().toString();
            String reNewPassword = etReNewPassword.getText().toString();
            String emailVC = etVCode.getText().toString();
            if (CheckUtils.checkVerifyCode(getContext(), newPassword, reNewPassword, emailVC)) {
                // The button is handed to resetPassword, and this dialog takes no further action
                // here after that call.
                EmailManager.getInstance().resetPassword(activity, mEmail, emailVC, newPassword, btnDone);
            }
        } else if (v.getId() == btnBack.getId()) {
            // The stored type is passed back so the forget-password dialog keeps the same cancel
            // and navigation behaviour.
            UserDialogFactory.getForgetPasswordDialog(activity, forgetPwdType).show();
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // mTimer is null if the dialog is dismissed before onCreate ran. Cancelling stops further
        // tick messages.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void startCountDown() {
        tvResend.setVisibility(View.GONE);
        tvCountDown.setVisibility(View.VISIBLE);
        createTimer();
    }

    private void createTimer() {
        // The old timer is cancelled first, because two live timers would each post ticks and the
        // count would drop twice per second.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // The delay is 0 and the period is 1000 ms, so the first tick arrives at once.
        mTimer.schedule(task, 0, COUNT_DOWN_TIME);
    }

    private void countDown() {
        // Example: the tick at 0 s shows "(60)" and leaves 59, and the tick at 59 s shows "(1)"
        // and leaves 0. The tick at 60 s takes the else branch.
        if (mCountDown > 0) {
            tvCountDown.setText(resend + "(" + mCountDown + ")");
            mCountDown--;
        } else {
            mTimer.cancel();
            mCountDown = OVERTIME;
            tvCountDown.setVisibility(View.GONE);
            tvResend.setVisibility(View.VISIBLE);
        }
    }
}
