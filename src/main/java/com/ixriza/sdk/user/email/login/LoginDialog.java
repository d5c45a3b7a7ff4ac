/*
 * Shows an email login form as a dialog and prefills the username from the current non-guest
 * account or, failing that, the first saved entry that UserListManager returns. The pull button
 * builds one UserListPopupWindow over the saved list on its first click and reuses it afterwards.
 * The login button hides the keyboard, validates through CheckUtils and passes the credentials to
 * EmailManager, whose callback drives the button's progress state and closes the dialog on
 * success. The sign-up, forgot-password and Facebook links each open another screen and dismiss
 * this one.
 */
package com.ixriza.sdk.user.email.login;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.ixriza.sdk.user.main.UserActivityManager;
import com.ixriza.sdk.user.main.UserDialogFactory;
import com.ixriza.sdk.utils.DisplayUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

import java.util.List;

public class LoginDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Copied from the constructor and applied in onCreate, so the default true only holds if
     * nothing is passed in.
     */
    private boolean isCancelable = true;
    // View
    private RelativeLayout rlUsername;
    private EditText etUsername;
    private ImageButton ibPull;
    private EditText etPassword;
    private SendButton btnLogin;
    private TextView facebook_login_tv;
    private UserListPopupWindow userListPopupWindow;

    /**
     * Loaded once in onCreate; the popup and its item-click handler both index this same list, so
     * a clicked position maps straight to an entry here.
     */
    private List<UserListInfo> userList;

    /**
     * Armed when a login request is sent and consumed by the password key listener, so the first
     * delete after an attempt wipes the whole password rather than one character.
     */
    private boolean isRemoveAll = false;

    public LoginDialog(Activity activity, boolean isCancelable) {
        super(activity);
        this.isCancelable = isCancelable;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_user_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(isCancelable);

        rlUsername = (RelativeLayout) findViewById(R.id.rlUsername);
        etUsername = (EditText) findViewById(R.id.etUsername);
        ibPull = (ImageButton) findViewById(R.id.ibPull);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (SendButton) findViewById(R.id.btnLogin);
        TextView tvSignup = (TextView) findViewById(R.id.tvSignup);
        TextView tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
        facebook_login_tv = (TextView) findViewById(R.id.facebook_login_tv);
        TextView ivTitle = (TextView) findViewById(R.id.ivTitle);
        ivTitle.setText(activity.getString(R.string.sdk_login_view_title));
        facebook_login_tv.setText(R.string.sdk_login_with_facebook_button);
        tvSignup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        facebook_login_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ibPull.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvSignup.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        facebook_login_tv.setOnClickListener(this);
        // Returning false leaves the key event unconsumed, so the field still applies its normal
        // handling after the optional wipe.
        etPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (isRemoveAll) {
                        etPassword.setText("");
                        isRemoveAll = false;
                    }
                    etPassword.requestFocus();

                }
                return false;
            }
        });
        // Get user list
        userList = UserListManager.getUserList();

        initUserList();
    }

    private void initUserList() {
        // A logged-in non-guest account takes priority over the saved list for the prefilled name.
        AccountInfo account = AccountManager.getInstance().getCurrentLoginAccount();
        if (account != null && !account.isGuest()) {
            etUsername.setText(account.getName());
        }

        // The arrow is only made visible when there are at least two saved names; with zero or
        // one, its visibility stays as the layout sets it.
        if (userList != null && userList.size() > 1) {
            ibPull.setVisibility(View.VISIBLE);
        }

        // For a guest or no account, fall back to the first saved name; an empty or null list
        // leaves the field as the layout has it.
        if (account == null || account.isGuest()) {
            if (userList != null && !userList.isEmpty()) {
                etUsername.setText(userList.get(0).getName());
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibPull) {
            ibPull.setImageResource(R.drawable.ixriza_up_arrow);
            // Built on the first click only; later clicks show the same popup with the same list
            // and listeners.
            if (userListPopupWindow == null) {
                userListPopupWindow = new UserListPopupWindow(activity, rlUsername, userList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        String username = userList.get(arg2).getName();
                        // Clears the password only when a different name is chosen, so reselecting
                        // the name already shown keeps whatever was typed.
                        if(username != null && !username.equals(etUsername.getText().toString())){
                            etPassword.setText(null);
                        }
                        etUsername.setText(userList.get(arg2).getName());
                        userListPopupWindow.dismiss();
                    }
                });
                userListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ibPull.setImageResource(R.drawable.ixriza_down_arrow);
                        // Hides the arrow on close when there is nothing to pick from.
                        if (userList == null || userList.isEmpty()) {
                            ibPull.setVisibility(View.GONE);
                        }
                    }
                });
            }
            // Shown under the username row, shifted 9dp right after conversion to pixels.
            userListPopupWindow.showAsDropDown(rlUsername, DisplayUtil.dip2px(activity, 9.0F), 0);
        } else if (v.getId() == R.id.tvSignup) {
            UserDialogFactory.getSignUpDialog(activity).show();
            dismiss();
        } else if (v.getId() == R.id.tvForgetPassword) {
            // Passes 1 here, where SwitchAccountDialog passes 2.
            UserDialogFactory.getForgetPasswordDialog(activity, 1).show();
            dismiss();
        } else if (v.getId() == R.id.btnLogin) {
            TelephoneUtil.closeInput(getWindow().getDecorView());
            String userName = etUsername.getText().toString();
            String password = etPassword.getText().toString();
            // Nothing is sent unless CheckUtils accepts both values; the wipe-on-delete flag is
            // armed before the request, whatever its outcome.
            if (CheckUtils.checkLogin(getContext(), userName, password)) {
                isRemoveAll = true;
                // Sends false as the fourth argument, where SwitchAccountDialog sends true.
                EmailManager.getInstance().loginWithEmail(activity, userName, password, false, new SimpleUserCallback() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        // The dialog only closes on success; on failure it stays open with the
                        // entered values.
                        dismiss();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Stops the button's progress state whether the login succeeded or failed.
                        btnLogin.stop();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        btnLogin.start();
                    }
                });
            }
        } else if (v.getId() == facebook_login_tv.getId()) {
            UserActivityManager.skipToThirdPartyLoginActivity(activity, true);
            dismiss();
        }
    }
}
