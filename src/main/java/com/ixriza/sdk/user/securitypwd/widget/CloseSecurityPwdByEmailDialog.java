/*
 * Dialog that turns off the security password using a code sent to the account email. When it is
 * created it requests a code. A 60-second countdown starts only if that request succeeds: a Timer
 * posts a message every second to a Handler, which updates the resend label on the handler's
 * thread. The started flag, currentCountDown and the two resend views are shared by the tick path,
 * reset and the click handlers. reset must run whenever the countdown stops, so that no timer or
 * queued tick outlives it. Confirm validates the code and asks SecurityPwdManager to close the
 * password; back returns to the password-based dialog.
 */
package com.ixriza.sdk.user.securitypwd.widget;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.component.widget.SendButton;
import com.ixriza.sdk.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.UserEventManager;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.base.utils.CheckUtils;
import com.ixriza.sdk.user.main.AccountManager;
import com.ixriza.sdk.user.main.SimpleUserCallback;
import com.ixriza.sdk.user.main.UserDialogFactory;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CloseSecurityPwdByEmailDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Period between countdown ticks, in milliseconds.
     */
    private static final int COUNT_DOWN_TIME_INTERVAL = 1000;
    /**
     * Countdown length in ticks, which is about 60 seconds at one tick per second; reset also
     * restores currentCountDown to this value.
     */
    private static final int OVERTIME = 60;
    /**
     * Message code for a countdown tick; reset removes queued messages with this code.
     */
    private static final int MSG_COUNTDOWN = 1;

    private EditText emailCode;
    private TextView resendBtn;
    private TextView countdownResendBtn;
    private SendButton confirmBtn;
    private Button backBtn;
    /**
     * Localized resend label, cached in onCreate and prefixed to the seconds remaining.
     */
    private String resendStr;
    /**
     * A new Timer is created by each startCountDown and cancelled in reset.
     */
    private Timer timer;
    private Handler handler;
    /**
     * Seconds left to display; counts down from OVERTIME and is restored by reset.
     */
    private int currentCountDown = OVERTIME;
    /**
     * True only between startCountDown and the next reset; the handler ignores ticks that arrive
     * while it is false.
     */
    private boolean started = false;

    public CloseSecurityPwdByEmailDialog(Activity activity) {
        super(activity);
        // The no-argument Handler constructor binds to the looper of the thread building the
        // dialog, so countDown runs there and not on the timer thread.
        handler = new CountDownTimerHandler(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_close_security_pwd_by_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(activity.getString(R.string.sdk_close_security_pwd_title));

        resendStr = activity.getString(R.string.sdk_resend_linkbutton);

        // Falls back to an empty email when no account is logged in, so the hint text can still be
        // built.
        String email = "";
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        if (accountInfo != null) {
            email = accountInfo.getEmail();
        }

        String hintText = activity.getString(R.string.sdk_close_security_pwd_by_email_hint);
        hintText = StringUtil.documentReplace(hintText, email);

        TextView hintTextView = (TextView) findViewById(R.id.close_security_pwd_by_email_hint);
        hintTextView.setText(hintText);

        emailCode = (EditText) findViewById(R.id.security_pwd);
        resendBtn = (TextView) findViewById(R.id.resend_security_pwd_email);
        resendBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        countdownResendBtn = (TextView) findViewById(R.id.countdown_resend_security_pwd_email);
        confirmBtn = (SendButton) findViewById(R.id.confirm_btn);
        backBtn = (Button) findViewById(R.id.back_btn);

        resendBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // Under the German language setting, the code field and both resend labels get smaller
        // text sizes, given in sp.
        if (IxriZaGame.LANGUAGE == IxriZaLanguage.DEUTSCH) {
            emailCode.setTextSize(12f);
            resendBtn.setTextSize(11f);
            countdownResendBtn.setTextSize(11f);
        }

        // The dialog starts with the resend link showing; the countdown label replaces it only
        // once a code request succeeds.
        resendBtn.setVisibility(View.VISIBLE);
        countdownResendBtn.setVisibility(View.GONE);

        // A code is requested as soon as the dialog is created; if the request fails, no countdown
        // starts and the resend link stays available.
        sendVerifyCode();
    }

    @Override
    public void dismiss() {
        // Resetting after the dialog closes stops the timer and drops queued ticks, so nothing
        // keeps updating the hidden views.
        super.dismiss();
        reset();
    }

    /**
     * Both the initial request and the resend link come here; on success the countdown restarts
     * from OVERTIME, because startCountDown resets first.
     */
    private void sendVerifyCode() {
        SecurityPwdManager.getInstance().getSecurityPwdEmailVC(activity, new SimpleUserCallback(){
            @Override
            public void onSuccess() {
                super.onSuccess();
                startCountDown();
            }
        });
    }

    /**
     * Returns to the idle state: clears started, cancels the timer, drops pending tick messages,
     * shows the resend link and restores the count. It runs on dismiss, before each new countdown
     * and when a countdown ends, and repeating it changes nothing further.
     */
    private void reset() {
        this.started = false;
        if (timer != null) {
            timer.cancel();
        }

        if (handler != null) {
            handler.removeMessages(MSG_COUNTDOWN);
        }
        resendBtn.setVisibility(View.VISIBLE);
        countdownResendBtn.setVisibility(View.GONE);
        currentCountDown = OVERTIME;
    }

    private void startCountDown() {
        // Resetting first cancels any earlier timer, so pressing resend never leaves two timers
        // ticking.
        reset();
        started = true;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_COUNTDOWN);
            }
        };
        // The first tick fires at once, then every 1000 ms. Trace: ticks 1 to 60 show 60 down to 1
        // and leave currentCountDown at 0. Tick 61, about 60 s in, finds 0 and calls reset, which
        // brings back the resend link.
        timer.schedule(task, 0, COUNT_DOWN_TIME_INTERVAL);
        resendBtn.setVisibility(View.GONE);
        countdownResendBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Runs once per tick on the handler's thread; while time remains it keeps the countdown label
     * visible and the resend link hidden.
     */
    private void countDown() {
        if (started && currentCountDown > 0) {
            if (resendBtn.getVisibility() != View.GONE) {
                resendBtn.setVisibility(View.GONE);
            }

            if (countdownResendBtn.getVisibility() != View.VISIBLE) {
                countdownResendBtn.setVisibility(View.VISIBLE);
            }

            countdownResendBtn.setText(resendStr + " (" + currentCountDown + ")");

            // Decrementing after the label is set means the first tick shows the full OVERTIME
            // value.
            --currentCountDown;
        } else {
            reset();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resend_security_pwd_email) {
            sendVerifyCode();
        } else if (v.getId() == R.id.confirm_btn) {
            TelephoneUtil.closeInput(getWindow().getDecorView());
            String verifyCode = emailCode.getText().toString();
            // Result 1 means the code passed the local check and is sent; -1 is logged as a
            // client-side failure with reason 1; any other value ends here without a request.
            int result = CheckUtils.checkSecurityPwdVerifyCode(getContext(), verifyCode);
            if (result == 1) {
                // The confirm button is started when the request begins and stopped when it
                // completes. Only success dismisses, so otherwise the dialog stays open for
                // another try.
                SecurityPwdManager.getInstance().closeSecurityPwdByEmailVC(activity, verifyCode, new SimpleUserCallback(){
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
                UserEventManager.getInstance().logSecurityCodeCloseByMailByClient(1);
            }
        } else if (v.getId() == R.id.back_btn) {
            // The password-based close dialog is shown before this one is dismissed; dismiss also
            // stops the countdown.
            UserDialogFactory.getCloseSecurityPasswordDialog(activity).show();
            dismiss();
        }
    }

    /**
     * Holds the dialog weakly so queued ticks do not keep it reachable. Messages are dropped once
     * the dialog is collected or started is false, which also discards ticks that arrive after
     * reset.
     */
    private static class CountDownTimerHandler extends Handler {
        private WeakReference<CloseSecurityPwdByEmailDialog> mRefs;
        public CountDownTimerHandler(CloseSecurityPwdByEmailDialog reg) {
            mRefs = new WeakReference<>(reg);
        }

        @Override
        public void handleMessage(final Message msg) {
            CloseSecurityPwdByEmailDialog dialog = mRefs.get();
            if (dialog != null) {
                if (dialog.started) {
                    if (msg.what == MSG_COUNTDOWN) {
                        dialog.countDown();
                    }
                }
            }
        }
    }
}
