/*
 * Lets the logged-in user turn off the security code with a verification code mailed to the
 * account's email. Building the dialog puts that address into a hint and at once asks
 * SecurityPwdManager to send a code. When that request succeeds, a java.util.Timer posts a message
 * every second to a Handler, and countDown then runs on the main thread to show the seconds left
 * in place of the resend link. reset stops the timer, drops queued ticks and brings the link back;
 * it runs on dismiss, before each new countdown and when the count reaches zero.
 */
package com.ixriza.sdk.user.base.securitypwd.widget;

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
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.SimpleUserCallback;
import com.ixriza.sdk.user.base.UserEventReportManager;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CloseSecurityPwdByEmailDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Message code the timer posts on each tick; handleMessage ignores any other code.
     */
    private static final int MSG_COUNTDOWN = 1;

    /**
     * Tick period in milliseconds, used as the timer's repeat interval.
     */
    private static final int COUNT_DOWN_TIME_INTERVAL = 1000;

    /**
     * Number of seconds the resend link stays hidden after a code has been sent.
     */
    private static final int OVERTIME = 60;

    private EditText emailCode;
    private SendButton confirmBtn;
    private TextView resendBtn;
    private TextView countdownResendBtn;
    private Button backBtn;

    /**
     * Seconds still to show; countDown lowers it by one per tick, and reset puts it back to
     * OVERTIME.
     */
    private int currentCountDown = OVERTIME;

    /**
     * Gate for the handler: a tick that is already queued when reset runs is dropped, because
     * handleMessage returns while this is false.
     */
    private boolean started = false;
    private String resendStr;

    private Timer timer;
    /**
     * Created once per dialog and reused by every countdown; it holds the dialog only through a
     * weak reference.
     */
    private Handler handler = new CountDownTimerHandler(this);

    public static CloseSecurityPwdByEmailDialog create(Activity activity) {
        return new CloseSecurityPwdByEmailDialog(activity);
    }

    public CloseSecurityPwdByEmailDialog(Activity activity) {
        super(activity);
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
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        // With no logged-in account the hint is filled with an empty string, so the dialog still
        // opens.
        String email = accountInfo != null ? accountInfo.getEmail() : "";
        TextView hintView = (TextView) findViewById(R.id.close_security_pwd_by_email_hint);
        String hint = StringUtil.documentReplace(activity.getString(R.string.sdk_close_security_pwd_by_email_hint), email);
        hintView.setText(hint);
        emailCode = (EditText) findViewById(R.id.security_pwd);
        resendBtn = (TextView) findViewById(R.id.resend_security_pwd_email);
        resendBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        countdownResendBtn = (TextView) findViewById(R.id.countdown_resend_security_pwd_email);
        confirmBtn = (SendButton) findViewById(R.id.confirm_btn);
        backBtn = (Button) findViewById(R.id.back_btn);

        resendBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Only in German are the code field and both resend labels given smaller text sizes.
        if (IxriZaGame.LANGUAGE == IxriZaLanguage.DEUTSCH) {
            emailCode.setTextSize(12);
            resendBtn.setTextSize(11);
            countdownResendBtn.setTextSize(11);
        }
        resendBtn.setVisibility(View.VISIBLE);
        countdownResendBtn.setVisibility(View.GONE);
        // Opening the dialog sends the email straight away, but the countdown starts only once
        // that request reports success.
        sendVerifyCode();
    }

    /**
     * reset runs after the dialog closes, so the timer thread stops and no more ticks are posted
     * to the handler.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        reset();
    }

    /**
     * Only onSuccess is overridden, so if the request fails no countdown starts and the resend
     * link stays visible for another try.
     */
    private void sendVerifyCode() {
        SecurityPwdManager.getInstance().getSecurityPwdEmailVC(activity, new SimpleUserCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                startCountDown();
            }
        });
    }

    /**
     * Can run more than once: cancelling a Timer a second time does nothing, and removing messages
     * that are not queued does nothing. started is cleared first so that ticks still in the queue
     * are ignored.
     */
    private void reset() {
        started = false;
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
        // Cancels any earlier timer, so a resend during a countdown never leaves two timers
        // posting ticks.
        reset();
        started = true;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_COUNTDOWN);
            }
        };

        // With a delay of 0 the first tick comes at once, so "(60)" shows as soon as the send
        // succeeds.
        timer.schedule(task, 0, COUNT_DOWN_TIME_INTERVAL);
        resendBtn.setVisibility(View.GONE);
        countdownResendBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Worked example: tick 1 shows "(60)" and leaves 59, and tick 60 shows "(1)" and leaves 0.
     * Tick 61, about sixty seconds after the send, fails the check and calls reset, which brings
     * the resend link back.
     */
    private void countDown() {
        if (started && currentCountDown > 0) {
            // The visibility is set again on every tick, so the countdown label is the one showing
            // even if something changed it in between.
            if (resendBtn.getVisibility() != View.GONE) {
                resendBtn.setVisibility(View.GONE);
            }
            if (countdownResendBtn.getVisibility() != View.VISIBLE) {
                countdownResendBtn.setVisibility(View.VISIBLE);
            }
            countdownResendBtn.setText(resendStr + " (" + currentCountDown + ")");
            currentCountDown--;
        } else {
            reset();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.resend_security_pwd_email) {
            // A resend sends a new request, and its success restarts the countdown from OVERTIME.
            sendVerifyCode();
        } else if (view.getId() == R.id.confirm_btn) {
            TelephoneUtil.closeInput(getWindow().getDecorView());
            String verifyCode = emailCode.getText().toString();
            // The server is called only when the local check passes. An out-of-range code is only
            // logged, and any other result does nothing here.
            int result = CheckUtil.checkSecurityPwdVerifyCode(getContext(), verifyCode);
            if (result == CheckUtil.RESULT_CHECK_SECURITY_PWD_SUCCESS) {
                // onStart and onComplete call start and stop on the confirm button around the
                // request, and the dialog closes only on success.
                SecurityPwdManager.getInstance().closeSecurityPwdByEmailVC(activity, verifyCode, new SimpleUserCallback() {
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
            } else if (result == CheckUtil.RESULT_CHECK_SECURITY_PWD_OUT_OF_RANGE) {
                UserEventReportManager.getInstance().logSecurityCodeCloseByMailByClient(1);
            }
        } else if (view.getId() == R.id.back_btn) {
            // 返回上一层
            CloseSecurityPwdDialog.create(activity).show();
            dismiss();
        }
    }

    /**
     * A static class with a weak reference, so that queued messages do not keep the dialog from
     * being collected.
     */
    private static class CountDownTimerHandler extends Handler {
        private WeakReference<CloseSecurityPwdByEmailDialog> mRefs;

        public CountDownTimerHandler(CloseSecurityPwdByEmailDialog closeSecurityPwdByEmailDialog) {
            mRefs = new WeakReference<>(closeSecurityPwdByEmailDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            CloseSecurityPwdByEmailDialog closeSecurityPwdByEmailDialog = mRefs.get();
            // Ticks are dropped once the dialog has been collected or after reset has cleared
            // started.
            if (closeSecurityPwdByEmailDialog == null || !closeSecurityPwdByEmailDialog.started) {
                return;
            }
            if (msg.what == MSG_COUNTDOWN) {
                closeSecurityPwdByEmailDialog.countDown();
            }
        }
    }
}
