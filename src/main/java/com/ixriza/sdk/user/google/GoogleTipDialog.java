/*
 * A modal dialog that lets the user keep the current account or switch to another Google one.
 * Continue signs out and reconnects through GoogleApi, then dismisses. Switch shows progress and
 * fetches an auth code on a background thread. It posts the code in a Bundle to a main-looper
 * Handler, which either starts a reloading Google login that dismisses this dialog on success, or
 * falls back to the continue behaviour.
 */
package com.ixriza.sdk.user.google;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.base.component.widget.dialog.SimpleProgressHelper;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.AccountManager;

class GoogleTipDialog extends BaseDialog {
    /**
     * Bundle key used to carry the auth code from the worker thread to mHandler.
     */
    private static final String AUTH_CODE = "AuthCode";
    private SimpleProgressHelper mSimpleProgressHelper;

    private GoogleTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_login_google_tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btnContinue = (Button) findViewById(R.id.btnContinue);
        Button btnSwitch = (Button) findViewById(R.id.btnSwitch);
        mSimpleProgressHelper = new SimpleProgressHelper();

        // Not cancelable, so the dialog closes only through one of the two buttons or a successful
        // reload login.
        setCancelable(false);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleApi.getInstance().signOutAndReconnect();
                LogUtil.d("onClick(GoogleTipDialog.java:87)-->>不切换，使用原账号：" + AccountManager.getInstance().getCurrentLoginAccount().getGoogleName() + "登录");
                dismiss();
            }
        });

        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSimpleProgressHelper.show(activity);
                // getAvailableAuthCode runs off the main thread. Its result, possibly null, is
                // handed back through mHandler, because the following login and dialog calls
                // belong on the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        String authCode = GoogleApi.getInstance().getAvailableAuthCode();
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString(AUTH_CODE, authCode);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                }.start();
            }
        });
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
     * message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String authCode = msg.getData().getString(AUTH_CODE);
            // Non-empty code: log in with isReload true and pass this dialog, so
            // loginWithGoogleGames dismisses it on success. The progress helper is dismissed right
            // after the request starts, because the login shows its own helper.
            if (!TextUtils.isEmpty(authCode)) {
                GoogleManager.getInstance().loginWithGoogleGames(activity, authCode, true, GoogleTipDialog.this);
                mSimpleProgressHelper.dismiss();
                LogUtil.d("handleMessage(GoogleTipDialog.java:40)-->>切换，使用新进度账号登录");
            } else {
                LogUtil.d("handleMessage(GoogleTipDialog.java:44)-->>AuthCode为空：无法登录, 使用原账号登录");
                GoogleApi.getInstance().signOutAndReconnect();
                dismiss();
                mSimpleProgressHelper.dismiss();
            }
        }
    };

    /**
     * setActivity replaces the activity given to the constructor. build returns a new, unshown
     * dialog, so callers must call show themselves.
     */
    public static class Builder {
        private Activity mActivity;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Dialog build() {
            return new GoogleTipDialog(mActivity);
        }
    }
}
