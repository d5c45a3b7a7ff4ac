/*
 * Switches to another email account, either by password login or by reusing a session cached for a
 * saved email. Picking a saved user whose cache entry yields both a user id and a session id fills
 * the password field with defaultPassword and turns on isAutoLogin. Pressing Done while that
 * placeholder is still unchanged hands autoUserId and autoSessionId to SessionIdManager instead of
 * calling loginWithEmail. The dropdown item listener, the email TextWatcher and the password key
 * listener share isAutoLogin, isRemoveAll and currentSelectedEmail. Editing the email away from
 * the selected one cancels auto mode, and typing it back restores it. A delete key press in the
 * password field clears the placeholder and removes that email's cached session.
 */
package com.ixriza.sdk.user.base.email.login;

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

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.BaseUserCache;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.SessionIdManager;
import com.ixriza.sdk.user.base.SimpleUserCallback;
import com.ixriza.sdk.user.base.email.EmailManager;
import com.ixriza.sdk.user.base.email.other.ForgetPasswordDialog;
import com.ixriza.sdk.user.base.email.userlist.UserListInfo;
import com.ixriza.sdk.user.base.email.userlist.UserListManager;
import com.ixriza.sdk.user.base.email.userlist.UserListPopupWindow;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.ToastUtil;

import java.util.List;

public class SwitchAccountDialog extends BaseDialog implements View.OnClickListener {
    private RelativeLayout rlUsername;
    private EditText email_ed, pwd_ed;
    private TextView forgot_pwd_tv;
    private ImageButton ibPull;
    private SendButton btnDone;
    private UserListPopupWindow userListPopupWindow;
    private List<UserListInfo> mUserListInfos;
    /**
     * True only while the password field holds the placeholder for a loaded session; Done also
     * checks the field content before using the session path.
     */
    private boolean isAutoLogin = false;
    /**
     * When true, the next delete key press wipes the password field; it is set when the
     * placeholder is inserted and when a password login is sent.
     */
    private boolean isRemoveAll = false;
    /**
     * Filled by the item click listener from the cached entry and used only on the auto-login
     * path; they keep their last parsed values until the next successful parse.
     */
    private String autoUserId;
    private String autoSessionId;
    /**
     * Placeholder put in the password field to mark auto-login; on that path it is never passed to
     * loginWithEmail.
     */
    private String defaultPassword = "ltzdgameco";
    /**
     * The saved email whose session was loaded; while it is null the TextWatcher does nothing.
     */
    private String currentSelectedEmail = null;

    public static SwitchAccountDialog create(Activity activity) {
        return new SwitchAccountDialog(activity);
    }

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
        TextView tvTitle = (TextView) findViewById(R.id.ivTitle);
        tvTitle.setText(activity.getString(com.ixriza.sdk.user.base.R.string.sdk_switch_account_for_email_title));
        // 下划线
        forgot_pwd_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // 抗锯齿
        forgot_pwd_tv.getPaint().setAntiAlias(true);

        ibPull.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        forgot_pwd_tv.setOnClickListener(this);
        // setText fires the TextWatcher, but currentSelectedEmail is still null here, so it
        // returns at once.
        email_ed.setText("");
        pwd_ed.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Besides clearing the password, this ends auto mode and forgets
                // currentSelectedEmail so the watcher cannot restore the placeholder. It also
                // removes the cached session keyed by the email text. Because a password login
                // also sets isRemoveAll, a delete press after that attempt removes the cache entry
                // for the typed email too.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (isRemoveAll) {
                        pwd_ed.setText("");
                        isRemoveAll = false;
                        isAutoLogin = false;
                        BaseUserCache.getInstance().removeEmailAutoLoginSession(email_ed.getText().toString());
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
                // Example: with "a@x" selected in auto mode, typing "a@x1" clears the password and
                // ends auto mode; deleting back to "a@x" puts the placeholder back and re-arms
                // auto mode and isRemoveAll.
                if (currentSelectedEmail == null) {
                    return;
                }
                if (!email_ed.getText().toString().equals(currentSelectedEmail)) {
                    if (isAutoLogin) {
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
        });


        mUserListInfos = UserListManager.getUserList();
        initUserList();
    }

    /**
     * Unlike LoginDialog, the pull button is shown for a single saved user. A prefilled email does
     * not load a cached session, because currentSelectedEmail stays null, so that user must type a
     * password.
     */
    private void initUserList() {
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        if (mUserListInfos != null && !mUserListInfos.isEmpty()) {
            ibPull.setVisibility(View.VISIBLE);
        }
        if ((accountInfo == null || accountInfo.isGuest()) && mUserListInfos != null && !mUserListInfos.isEmpty()) {
            email_ed.setText(mUserListInfos.get(0).getName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibPull) {
            ibPull.setImageResource(R.drawable.ixriza_up_arrow);
            if (userListPopupWindow == null) {
                userListPopupWindow = new UserListPopupWindow(activity, rlUsername, mUserListInfos, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String name = mUserListInfos.get(position).getName();
                        // Choosing the email already in the field skips this block and leaves the
                        // current password and flags untouched.
                        if (name != null && !name.equals(email_ed.getText().toString())) {
                            // The cached value holds a user id and a session id joined by "IxriZa":
                            // the part before the separator is the user id and the part after is
                            // the session id. If the cache is empty, or either part is empty, the
                            // user must type the password.
                            String emailAutoLoginSession = BaseUserCache.getInstance().getEmailAutoLoginSession(name);
                            if (TextUtils.isEmpty(emailAutoLoginSession)) {
                                pwd_ed.setText(null);
                                isAutoLogin = false;
                            } else {
                                // Example: "u1IxriZas9" gives ["u1","s9"]. "IxriZas9" gives an
                                // empty user id, and "u1IxriZa" gives ["u1"] because split drops
                                // trailing empty strings, so both fall back to typed password.
                                String[] sessionParts = emailAutoLoginSession.split("IxriZa");
                                autoUserId = sessionParts.length > 0 ? sessionParts[0] : null;
                                autoSessionId = sessionParts.length > 1 ? sessionParts[1] : null;
                                if (TextUtils.isEmpty(autoUserId) || TextUtils.isEmpty(autoSessionId)) {
                                    pwd_ed.setText(null);
                                    isAutoLogin = false;
                                } else {
                                    // Must be set before the email setText below, so the
                                    // TextWatcher it triggers sees a match instead of clearing the
                                    // placeholder.
                                    currentSelectedEmail = name;
                                    pwd_ed.setText(defaultPassword);
                                    isAutoLogin = true;
                                    isRemoveAll = true;
                                }
                            }
                        }
                        // This triggers the TextWatcher; for an entry without a usable session,
                        // isAutoLogin is already false, so a mismatch there changes nothing.
                        email_ed.setText(mUserListInfos.get(position).getName());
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

            userListPopupWindow.showAsDropDown(rlUsername, 0, 0);
        } else if (v.getId() == R.id.btnDone) {
            String username = email_ed.getText().toString();
            String password = pwd_ed.getText().toString();
            // Validation runs first, and the placeholder counts as a password for it.
            if (!CheckUtil.checkLogin(getContext(), username, password)) {
                return;
            }
            AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
            // Switching to the account that is already logged in only shows a toast and sends no
            // request.
            if (accountInfo != null && email_ed.getText().toString().equals(accountInfo.getName())) {
                ToastUtil.showToastLong(getContext(), com.ixriza.sdk.user.base.R.string.sdk_email_is_logged_in_tooltip);
                return;
            }
            // Needs both the flag and the untouched placeholder; the button, this dialog and the
            // password field are handed over, and on this path the keyboard is not closed and
            // isRemoveAll is not set.
            if (isAutoLogin && defaultPassword.equals(pwd_ed.getText().toString())) {
                SessionIdManager.getInstance().checkAccountSessionId(activity, email_ed.getText().toString(), autoUserId, autoSessionId, btnDone, SwitchAccountDialog.this, pwd_ed, true);
                return;
            }
            TelephoneUtil.closeInput(getWindow().getDecorView());
            isRemoveAll = true;
            // The fourth argument is true here where LoginDialog passes false; only onSuccess
            // dismisses, and onStart and onComplete drive the button's busy state.
            EmailManager.getInstance().loginWithEmail(activity, username, password, true, new SimpleUserCallback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    SwitchAccountDialog.this.dismiss();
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
        } else if (v.getId() == forgot_pwd_tv.getId()) {
            // Opens the forgot-password dialog with 2, where LoginDialog passes 1, then dismisses
            // this dialog.
            ForgetPasswordDialog.create(activity, 2).show();
            dismiss();
        }
    }
}
