/*
 * Lets the user switch to another email account, either by typing a password or by picking a saved
 * account whose cached session can be reused. Picking a name from the popup looks up its session
 * in UserCache and, when it splits into a user id and a session id, fills the password field with
 * defaultPassword and turns on isAutoLogin. On Done, a name equal to the current account only
 * shows a toast; a typed password goes to EmailManager.loginWithEmail, while an untouched
 * placeholder sends the cached ids to SessionIdManager instead. The email TextWatcher and the
 * password delete listener keep isAutoLogin, isRemoveAll and currentSelectedEmail in line with
 * what the fields show.
 */
package com.ixriza.sdk.user.email.login;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.base.utils.CheckUtils;
import com.ixriza.sdk.user.email.EmailManager;
import com.ixriza.sdk.user.email.userlist.UserListInfo;
import com.ixriza.sdk.user.email.userlist.UserListManager;
import com.ixriza.sdk.user.email.userlist.UserListPopupWindow;
import com.ixriza.sdk.user.main.AccountManager;
import com.ixriza.sdk.user.main.SimpleUserCallback;
import com.ixriza.sdk.user.main.UserDialogFactory;
import com.ixriza.sdk.user.main.cache.UserCache;
import com.ixriza.sdk.user.sessionid.SessionIdManager;
import com.ixriza.sdk.utils.DisplayUtil;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.ToastUtil;

import java.util.List;

public class SwitchAccountDialog extends BaseDialog implements
        View.OnClickListener {

    // View
    private EditText email_ed;
    private EditText pwd_ed;
    private TextView forgot_pwd_tv;
    private ImageButton ibPull;
    private SendButton btnDone;
    /**
     * Taken from the cached session of the last picked name; only read on Done when auto login is
     * still on.
     */
    private String autoUserId;
    private String autoSessionId;
    private List<UserListInfo> mUserListInfos;
    private RelativeLayout rlUsername;

    /**
     * True only while the password field holds the placeholder for a name with a complete cached
     * session; it decides which login path Done takes.
     */
    private boolean isAutoLogin = false;
    /**
     * When true, the next delete wipes the password and also drops the cached session for the
     * shown name.
     */
    private boolean isRemoveAll = false;
    // Placeholder shown in the password field when a cached session is used
    private String defaultPassword = "ltzdgameco";
    private UserListPopupWindow userListPopupWindow;

    /**
     * Name whose cached session is loaded; the TextWatcher compares edits against it, and null
     * turns that check off.
     */
    private String currentSelectedEmail = null;

    public SwitchAccountDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_login_switch_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rlUsername = (RelativeLayout) findViewById(R.id.rlUsername);
        email_ed = (EditText) findViewById(R.id.email_ed);
        pwd_ed = (EditText) findViewById(R.id.pwd_ed);
        forgot_pwd_tv = (TextView) findViewById(R.id.forgot_pwd_tv);
        ibPull = (ImageButton) findViewById(R.id.ibPull);
        btnDone = (SendButton) findViewById(R.id.btnDone);
        TextView ivTitle = (TextView) findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_switch_account_for_email_title));

        forgot_pwd_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgot_pwd_tv.getPaint().setAntiAlias(true);

        ibPull.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        forgot_pwd_tv.setOnClickListener(this);

        // Starts empty so that initUserList alone decides any prefilled name.
        email_ed.setText("");
        pwd_ed.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Deleting the placeholder also drops the cached session for the name in the email
                // field and clears currentSelectedEmail, so the watcher stops restoring the
                // placeholder. Example: pick a name with a session, press delete once, and the
                // password is empty, auto login is off and that session is gone from UserCache.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (isRemoveAll) {
                        pwd_ed.setText("");
                        isRemoveAll = false;
                        isAutoLogin = false;
                        UserCache.getInstance().removeSession(email_ed.getText().toString());
                        currentSelectedEmail = null;
                    }
                    pwd_ed.requestFocus();

                }
                return false;
            }
        });

        email_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only after a pick with a usable session; editing the email away from that
                // name removes the placeholder, and typing the exact name back restores it and
                // re-arms auto login.
                if(currentSelectedEmail != null){
                    if(!email_ed.getText().toString().equals(currentSelectedEmail)){
                        if(isAutoLogin){
                            pwd_ed.setText("");
                            isRemoveAll = false;
                            isAutoLogin = false;
                        }
                    } else {
                        pwd_ed.setText(defaultPassword);
                        isAutoLogin = true;
                        isRemoveAll = true;
                    }
                }
            }
        });

        mUserListInfos = UserListManager.getUserList();

        initUserList();

    }

    private void initUserList() {
        AccountInfo account = AccountManager.getInstance().getCurrentLoginAccount();


        // Shows the arrow with one or more saved names, unlike LoginDialog, which needs two.
        if (mUserListInfos != null && !mUserListInfos.isEmpty()) {
            ibPull.setVisibility(View.VISIBLE);
        }

        // Prefills the first saved name only for a guest or no account; a real current account
        // leaves the field empty.
        if (account == null || account.isGuest()) {
            if (mUserListInfos != null && !mUserListInfos.isEmpty()) {
                email_ed.setText(mUserListInfos.get(0).getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibPull) {
            ibPull.setImageResource(R.drawable.ixriza_up_arrow);
            if (userListPopupWindow == null) {
                userListPopupWindow = new UserListPopupWindow(activity, rlUsername, mUserListInfos, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        String username = mUserListInfos.get(arg2).getName();
                        // Reselecting the name already shown keeps the current password and flags
                        // unchanged.
                        if (username != null && !username.equals(email_ed.getText().toString())) {
                            String session = UserCache.getInstance().getSession(username);
                            if (TextUtils.isEmpty(session)) {
                                pwd_ed.setText(null);
                                isAutoLogin = false;
                            } else {
                                // The cached value is split on a fixed separator: "A<separator>B"
                                // gives user id A and session id B, while a value with no
                                // separator yields only a user id, so the pick falls back to a
                                // manual password.
                                String[] sessionParts = session.split("IxriZa");
                                autoUserId = sessionParts.length > 0 ? sessionParts[0] : null;
                                autoSessionId = sessionParts.length > 1 ? sessionParts[1] : null;
                                if (!TextUtils.isEmpty(autoUserId) && !TextUtils.isEmpty(autoSessionId)) {
                                    currentSelectedEmail = username;
                                    pwd_ed.setText(defaultPassword);
                                    isAutoLogin = true;
                                    isRemoveAll = true;
                                } else {
                                    pwd_ed.setText(null);
                                    isAutoLogin = false;
                                }
                            }
                        }

                        // Setting the name fires the TextWatcher after the state above is set, so
                        // when currentSelectedEmail already matches, the watcher keeps the
                        // placeholder.
                        email_ed.setText(mUserListInfos.get(arg2).getName());
                        userListPopupWindow.dismiss();
                    }
                });
                userListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ibPull.setImageResource(R.drawable.ixriza_down_arrow);
                        if (mUserListInfos == null || mUserListInfos.isEmpty()) {
                            ibPull.setVisibility(View.GONE);
                        }
                    }
                });
            }

            userListPopupWindow.showAsDropDown(rlUsername, DisplayUtil.dip2px(activity, 9.0F), 0);

        } else if (v.getId() == R.id.btnDone) {


            final String userName = email_ed.getText().toString();
            final String password = pwd_ed.getText().toString();

            // CheckUtils also validates the placeholder text when auto login is on, so the
            // cached-session path only runs if it passes.
            if (CheckUtils.checkLogin(getContext(), userName, password)) {
                AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
                // Switching to the account that is already logged in sends no request and only
                // shows a toast.
                if (accountInfo != null && email_ed.getText().toString().equals(accountInfo.getName())) {
                    ToastUtil.showToastLong(getContext(), R.string.sdk_email_is_logged_in_tooltip);
                } else if (!isAutoLogin || !defaultPassword.equals(pwd_ed.getText().toString())) {
                    TelephoneUtil.closeInput(getWindow().getDecorView());

                    // Arms the wipe, so a later delete also removes the cached session for the
                    // name shown, as the key listener does.
                    isRemoveAll = true;

                    // Sends true as the fourth argument, where LoginDialog sends false.
                    EmailManager.getInstance().loginWithEmail(activity, userName, password, true, new SimpleUserCallback() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            dismiss();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            btnDone.stop();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            btnDone.start();
                        }
                    });


                } else {
                    // The placeholder is not sent; the cached ids go with the button, this dialog
                    // and the password field, and the last argument is true.
                    SessionIdManager.getInstance().checkAccountSessionId(activity, email_ed.getText().toString(),
                            autoUserId, autoSessionId, btnDone, this, pwd_ed, true);


                }
            }


        } else if (v.getId() == forgot_pwd_tv.getId()) {
            // Passes 2 here, where LoginDialog passes 1.
            UserDialogFactory.getForgetPasswordDialog(activity, 2).show();
            dismiss();
        }
    }
}
