/*
 * Shows an email login dialog and prefills the username from the current non-guest account, or
 * else from the first saved user. onCreate binds the views, underlines the three link texts and
 * sends every click to onClick, which acts on the view id. The pull button opens a dropdown of
 * saved users that is built once and then reused. The sign-up and forgot-password links open their
 * own dialogs and dismiss this one, and the third-party link posts an EventBus event. The login
 * button validates the input and calls EmailManager, and it shares the isRemoveAll flag with the
 * password key listener so the next delete press after a login attempt clears the whole password.
 */
package com.ixriza.sdk.user.base.email.login;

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

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.SimpleUserCallback;
import com.ixriza.sdk.user.base.email.EmailManager;
import com.ixriza.sdk.user.base.email.other.ForgetPasswordDialog;
import com.ixriza.sdk.user.base.email.register.SignUpDialog;
import com.ixriza.sdk.user.base.email.userlist.UserListInfo;
import com.ixriza.sdk.user.base.email.userlist.UserListManager;
import com.ixriza.sdk.user.base.email.userlist.UserListPopupWindow;
import com.ixriza.sdk.user.base.event.JumpToThirdPartyLoginActivityEvent;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.util.CheckUtil;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.utils.TelephoneUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginDialog extends BaseDialog implements View.OnClickListener {
	private RelativeLayout rlUsername;
	private EditText etUsername;
	private ImageButton ibPull;
	private EditText etPassword;
	private SendButton btnLogin;
	private TextView signUpTv, forgetPasswordTv, thirdLoginTv;
	private UserListPopupWindow userListPopupWindow;
	private List<UserListInfo> userList;
	/**
	 * The constructor always overwrites this default, and onCreate passes it to setCancelable, so
	 * cancel behaviour follows the create argument.
	 */
	private boolean isCancelable = true;
	/**
	 * Set true once a login request is sent; the password key listener reads it to wipe the field
	 * on the next delete press and then resets it.
	 */
	private boolean isRemoveAll = false;

	public static LoginDialog create(Activity activity, boolean isCancelable) {
		return new LoginDialog(activity, isCancelable);
	}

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
		signUpTv = (TextView) findViewById(R.id.tvSignup);
		forgetPasswordTv = (TextView) findViewById(R.id.tvForgetPassword);
		thirdLoginTv = (TextView) findViewById(R.id.third_login_tv);
		TextView tvTitle = (TextView) findViewById(R.id.ivTitle);
		tvTitle.setText(activity.getString(R.string.sdk_login_view_title));
		thirdLoginTv.setText(R.string.sdk_login_with_facebook_button);
		// 下划线
		signUpTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		forgetPasswordTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		thirdLoginTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		ibPull.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		signUpTv.setOnClickListener(this);
		forgetPasswordTv.setOnClickListener(this);
		thirdLoginTv.setOnClickListener(this);
		etPassword.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the delete key still reach the EditText; when isRemoveAll
				// is set, the field is emptied first, so one press clears every character instead
				// of the last one.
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
        // The list is read once here, and the popup built later in onClick keeps this same list
        // reference.
        userList = UserListManager.getUserList();
        initUserList();
    }

	/**
	 * Prefill order: a current non-guest account named "a" shows "a" even when saved users exist;
	 * with a null or guest account and saved users [b, c], "b" is shown. This method makes the
	 * pull button visible only when at least two users are saved.
	 */
	private void initUserList() {
		AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
		if (accountInfo != null && !accountInfo.isGuest()) {
			etUsername.setText(accountInfo.getName());
		}

		if (userList != null && userList.size() > 1) {
			ibPull.setVisibility(View.VISIBLE);
		}

		if (accountInfo == null || accountInfo.isGuest()) {
			if (userList != null && !userList.isEmpty()) {
				etUsername.setText(userList.get(0).getName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibPull) {
			ibPull.setImageResource(R.drawable.ixriza_up_arrow);
			// Built lazily on the first press and reused afterwards, so later presses only show it
			// again.
			if (userListPopupWindow == null) {
				userListPopupWindow = new UserListPopupWindow(activity, rlUsername, userList, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String name = userList.get(position).getName();
						// The password is cleared only when a different user is picked, so
						// choosing the name already in the field keeps the typed password.
						if (name != null && !name.equals(etUsername.getText().toString())) {
							etPassword.setText(null);
						}
						etUsername.setText(userList.get(position).getName());
						userListPopupWindow.dismiss();
					}
				});

				userListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						ibPull.setImageResource(R.drawable.ixriza_down_arrow);
						// Resets the arrow when the popup closes and hides the pull button if
						// there are no saved users to show.
						if (userList == null || userList.isEmpty()) {
							ibPull.setVisibility(View.GONE);
						}
					}
				});
			}

			userListPopupWindow.showAsDropDown(rlUsername, 0, 0);

		} else if (v.getId() == R.id.tvSignup) {
            SignUpDialog.create(activity).show();
            dismiss();

		} else if (v.getId() == R.id.tvForgetPassword) {
			ForgetPasswordDialog.create(activity, 1).show();
			dismiss();

		} else if (v.getId() == R.id.btnLogin) {
			// Hides the soft keyboard before validating, even when validation then fails.
			TelephoneUtil.closeInput(getWindow().getDecorView());
			String username = etUsername.getText().toString();
			String password = etPassword.getText().toString();
			// When CheckUtil.checkLogin returns false, no request is sent and isRemoveAll stays
			// unchanged.
			if (CheckUtil.checkLogin(getContext(), username, password)) {
				isRemoveAll = true;
				// onStart and onComplete start and stop the button's busy state; only onSuccess
				// dismisses, so after a failure the dialog stays open with its fields intact.
				EmailManager.getInstance().loginWithEmail(activity, username, password, false, new SimpleUserCallback() {
					@Override
					public void onSuccess() {
						super.onSuccess();
						LoginDialog.this.dismiss();
					}

					@Override
					public void onComplete() {
						super.onComplete();
						btnLogin.stop();
					}

					@Override
					public void onStart() {
						super.onStart();
						btnLogin.start();
					}
				});
			}
		} else if (v.getId() == thirdLoginTv.getId()) {
			EventBus.getDefault().post(new JumpToThirdPartyLoginActivityEvent(true));
			dismiss();
		}
	}
}
