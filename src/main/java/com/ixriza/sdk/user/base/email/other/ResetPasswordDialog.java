/*
 * Finishes a password reset for an email that has already received a code. The user enters that
 * code and the new password twice, and EmailManager.resetPassword gets the SendButton to drive. A
 * java.util.Timer ticks on its own thread once per second and posts each tick through a Handler,
 * and countDown updates the text from those messages. The countdown starts as soon as the dialog
 * is created. Resend asks for a new code and restarts the countdown only when that request
 * succeeds. Back reopens ForgetPasswordDialog with the type this dialog was given.
 */
package com.ixriza.sdk.user.base.email.other;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.SimpleUserCallback;
import com.ixriza.sdk.user.base.email.EmailManager;
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.util.ViewUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.TelephoneUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Timer period in milliseconds, so there is one tick per second.
     */
    private static final int COUNT_DOWN_TIME = 1000;
    private final int OVERTIME = 60;
    /**
     * Seconds still to show. It is set back to OVERTIME when it reaches zero, so the next
     * countdown starts at 60.
     */
    private int mCountDown = OVERTIME;

    private String mEmail;

    private EditText etNewPassword;
    private EditText etReNewPassword;
    private EditText etVCode;
    private TextView tvCountDown;
    private TextView tvResend;
    private SendButton btnDone;
    private Button btnBack;

    private Timer mTimer;
    private Handler mHandler;
    /**
     * Type received from ForgetPasswordDialog; it is only passed back when the back button
     * recreates that dialog.
     */
    private int forgetPwdType;

    private String resend;

    public static ResetPasswordDialog create(Activity activity, String email, int type) {
        return new ResetPasswordDialog(activity, email, type);
    }

    public ResetPasswordDialog(Activity activity, String email, int type) {
        super(activity);
        mEmail = email;
        this.forgetPwdType = type;
        // Handler() binds to the looper of the constructing thread, so the dialog must be built on
        // a looper thread, normally the main thread, for ticks to reach the views.
        mHandler = new CountDownTimerHandler(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_reset_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        // Cached label used as the prefix of the countdown text, as in label(60).
        resend = activity.getString(R.string.sdk_resend_linkbutton);

        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        ViewUtil.disableCopyAndPaste(etNewPassword);
        etReNewPassword = (EditText) findViewById(R.id.etReNewPassword);
        ViewUtil.disableCopyAndPaste(etReNewPassword);

        etVCode = (EditText) findViewById(R.id.etVCode);
        tvCountDown = (TextView) findViewById(R.id.tvCountDown);
        tvResend = (TextView) findViewById(R.id.tvResend);
        tvResend.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        btnDone = (SendButton) findViewById(R.id.btnDone);
        btnBack = (Button) findViewById(R.id.btnback);

        TextView ivTitle = (TextView) findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_reset_password_title));

        // German text gets a 12 sp input font, and the countdown and resend texts get 11 sp.
        if (IxriZaGame.LANGUAGE == IxriZaLanguage.DEUTSCH) {
            float deFontSize = 12f;
            etVCode.setTextSize(deFontSize);
            etNewPassword.setTextSize(deFontSize);
            etReNewPassword.setTextSize(deFontSize);
            tvCountDown.setTextSize(deFontSize - 1f);
            tvResend.setTextSize(deFontSize - 1f);
        }

        tvResend.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Only the timer starts here. The visibility of the resend link and the countdown text
        // stays as the layout defines it, unlike in startCountDown.
        createTimer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvResend) {
            // No start or complete hooks are set, so the resend request changes no button state.
            // The countdown restarts only on success.
            EmailManager.getInstance().sendVerifyCodeToEmail(activity, mEmail,
                    new SimpleUserCallback() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            startCountDown();
                        }
                    });
        } else if (v.getId() == R.id.btnDone) {
            TelephoneUtil.closeInput(getWindow().getDecorView());
            final String newPwd = etNewPassword.getText().toString();
            final String renewPwd = etReNewPassword.getText().toString();
            final String vCode = etVCode.getText().toString();
            if (!CheckUtil.checkVerifyCode(getContext(), newPwd, renewPwd, vCode)) {
                return;
            }

            // The button itself is handed over instead of a callback, so the manager handles its
            // state and the outcome.
            EmailManager.getInstance().resetPassword(activity, mEmail, vCode, newPwd, btnDone);
        }else if (v.getId() ==btnBack.getId()){
            ForgetPasswordDialog.create(activity,forgetPwdType).show();
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The timer is cancelled on every dismiss, including the back path, so it stops posting
        // ticks once the dialog is closed.
        super.dismiss();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void startCountDown() {
        tvResend.setVisibility(View.GONE);
        tvCountDown.setVisibility(View.VISIBLE);
        createTimer();
    }

    /**
     * Any running timer is cancelled before a new one is made, so two timers never decrement the
     * same counter. A cancelled Timer cannot be scheduled again, so a fresh one is needed each
     * time.
     */
    private void createTimer() {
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
        // With zero delay the first tick is immediate and shows 60 at once.
        mTimer.schedule(task, 0, COUNT_DOWN_TIME);
    }

    /**
     * Runs on the handler's thread. Ticks show 60 down to 1, decrementing after each one. The 61st
     * tick finds 0, stops the timer, resets the counter and swaps the countdown back to the resend
     * link.
     */
    private void countDown() {
        if (mCountDown > 0) {
            String t = resend + "(" + mCountDown + ")";
            tvCountDown.setText(t);
            mCountDown--;
        } else {
            mTimer.cancel();
            mCountDown = OVERTIME;
            tvCountDown.setVisibility(View.GONE);
            tvResend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep the dialog
     * reachable. Messages that arrive after it is collected are dropped.
     */
    private static class CountDownTimerHandler extends Handler {

        private WeakReference<ResetPasswordDialog> mRefs;

        public CountDownTimerHandler(ResetPasswordDialog dialog) {
            mRefs = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            ResetPasswordDialog target = mRefs.get();
            if (target == null)
                return;

            // 1 is the only message the timer task sends.
            if (msg.what == 1) {
                target.countDown();
            }
        }
    }
}
