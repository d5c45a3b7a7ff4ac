/*
 * Runs the email-account requests (login, registration, sending a verification code, password
 * reset, password change and email binding) as one shared instance. Passwords are first encrypted
 * with EncryptUtil. AccountApiManager is then called with an anonymous subscriber that handles the
 * server reply. Each subscriber passes onStart and onFinished on to a callback or a SendButton so
 * the screen can show progress. On success the subscriber updates UserCache, shows a toast, and
 * may reload games or report the login through BaseManager. If encryption throws
 * NoSuchAlgorithmException, no request is sent and a failure toast is shown instead.
 */
package com.ixriza.sdk.user.email;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.base.view.widget.dialog.TipDialog;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.BaseManager;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.base.http.AccountSubscriber;
import com.ixriza.sdk.user.main.AccountApiManager;
import com.ixriza.sdk.user.main.AccountManager;
import com.ixriza.sdk.user.main.SimpleUserCallback;
import com.ixriza.sdk.user.main.UserDialogFactory;
import com.ixriza.sdk.user.main.cache.UserCache;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.sessionid.SessionIdManager;
import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.sdk.utils.ToastUtil;

import java.security.NoSuchAlgorithmException;

/**
 * 邮箱管理类
 */
public class EmailManager extends BaseManager {

	/**
	 * SingleTonHolder
	 */
	private static class SingleTonHolder {
		/**
		 * The holder class is initialized only on the first getInstance call, and JVM class
		 * initialization makes that single creation thread-safe.
		 */
		private static EmailManager instance = new EmailManager();
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static EmailManager getInstance() {
		return SingleTonHolder.instance;
	}

	private EmailManager() {
		super();
	}

	public void loginWithEmail(final Activity activity, String email, String password, final boolean isReload, final SimpleUserCallback callback) {
		try {
			// The password is encrypted before the request. If that throws, the catch below runs
			// and AccountApiManager is never called.
			String encryptPwd = EncryptUtil.encryptPwd(password);
			AccountApiManager.loginWithEmail(email, encryptPwd, new AccountSubscriber() {

				@Override
				protected void onParseAccountSuccess(AccountInfo mAccountInfo) {
					// The session is saved before the callback and the reload or notify step run,
					// so those steps already find the new account in the cache.
					UserCache.getInstance().saveSession(mAccountInfo);
					ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);
					if (callback != null) {
						callback.onSuccess();
					}
					// isReload picks exactly one of two steps: reload the games, or notify the
					// game of this login.
					if (isReload) {
						reloadGames(true);
					} else {
						notifyGameLoginSuccess(mAccountInfo);
					}
				}

				@Override
				public void onStart() {
					// super.onStart and super.onFinished are called first so the base subscriber's
					// own handling still runs before the callback.
					super.onStart();
					if (callback != null) {
						callback.onStart();
					}
				}

				@Override
				public void onFinished() {
					super.onFinished();
					if (callback != null) {
						callback.onComplete();
					}
				}
			});
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
		}
	}

	/**
	 * sendButton must be non-null, because onStart and onFinished call it without a check. dialog
	 * is optional and is dismissed only after a successful registration.
	 */
	public void registerWithEmail(final Activity activity, final String email, String password, final Dialog dialog, final SendButton sendButton, final boolean isReload) {
		try {
			HttpActivity httpActivity = null;
			String encryptPwd = EncryptUtil.encryptPwd(password);
			// For any activity that is not an HttpActivity, null is passed to the API call.
			if (activity instanceof HttpActivity) {
				httpActivity = (HttpActivity) activity;
			}
			AccountApiManager.registerWithEmail(httpActivity, email, encryptPwd, new AccountSubscriber() {

				@Override
				protected void onParseAccountSuccess(AccountInfo mAccountInfo) {
					UserCache.getInstance().saveSession(mAccountInfo);
					ToastUtil.showToastShort(activity, R.string.sdk_registration_completed_message);
					if (dialog != null) {
						dialog.dismiss();
					}
					if (isReload) {
						reloadGames(true);
					} else {
						notifyGameLoginSuccess(mAccountInfo);
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					sendButton.start();
				}

				@Override
				public void onFinished() {
					super.onFinished();
					sendButton.stop();
				}
			});
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
		}
	}

	public void sendVerifyCodeToEmail(Activity activity, String email, final SimpleUserCallback simpleUserCallback) {
		HttpActivity httpActivity = null;
		if (activity instanceof HttpActivity) {
			httpActivity = (HttpActivity) activity;
		}
		AccountApiManager.getEmailVC(httpActivity, email, new HttpResultSubscriber() {
			@Override
			public void onSuccess(String result) {
				// The result string is ignored; success only signals the callback.
				if (simpleUserCallback != null) {
					simpleUserCallback.onSuccess();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				if (simpleUserCallback != null) {
					simpleUserCallback.onStart();
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
				if (simpleUserCallback != null) {
					simpleUserCallback.onComplete();
				}
			}
		});
	}

	public void resetPassword(final Activity activity, final String email, String emailVC, String password, final SendButton sendButton) {
		try {
			String encryptPwd = EncryptUtil.encryptPwd(password);
			HttpActivity httpActivity = null;
			if (activity instanceof HttpActivity) {
				httpActivity = (HttpActivity) activity;
			}
			AccountApiManager.resetPassword(httpActivity, email, emailVC, encryptPwd, new HttpResultSubscriber() {
				@Override
				public void onSuccess(String result) {
					ToastUtil.showToastShort(activity, R.string.sdk_password_reset_successfully_message);
					// The reset email's cached session is dropped first. Then a switch-account
					// dialog is shown if an account is still logged in, otherwise a fresh login
					// dialog.
					UserCache.getInstance().removeSession(email);
					if (AccountManager.getInstance().getCurrentLoginAccount() != null) {
						UserDialogFactory.getSwitchAccountDialog(activity).show();
					} else {
						UserDialogFactory.getLoginDialog(activity, false).show();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					if (sendButton != null) {
						sendButton.start();
					}
				}

				@Override
				public void onFinished() {
					super.onFinished();
					if (sendButton != null) {
						sendButton.stop();
					}
				}
			});
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
		}
	}

	/**
	 * activity must be an HttpActivity here, since it is cast directly without the instanceof test
	 * the other methods use.
	 */
	public void changePassword(final Activity activity, String oldPassword, String newPassword, final SimpleUserCallback callback) {
		try {
			String encryptOldPwd = EncryptUtil.encryptPwd(oldPassword);
			String encryptNewPwd = EncryptUtil.encryptPwd(newPassword);
			// This outer userid identifies the account making the request; the same name inside
			// the subscriber holds the id returned by the server.
			String userid = AccountManager.getInstance().getCurrentAccountUserId();
			AccountApiManager.changePassword((HttpActivity) activity, userid, encryptOldPwd, encryptNewPwd, new AccountSubscriber() {

				@Override
				protected void onParseAccountSuccess(AccountInfo accountInfo) {
					String name = accountInfo.getName();
					String userid = accountInfo.getUserid();
					String sessionid = accountInfo.getSessionid();
					String oldSessionid = UserCache.getInstance().getSession(name);
					// The cache is only overwritten when a session already exists for this name.
					// The stored value is userid + "IxriZa" + sessionid, e.g. "42OneMTabc".
					if (!TextUtils.isEmpty(oldSessionid)) {
						UserCache.getInstance().saveSession(name, userid + "IxriZa" + sessionid);
					}
					ToastUtil.showToastShort(activity, R.string.sdk_password_changed_successfully_message);
					// setPackage limits the broadcast to this app's own receivers. It carries the
					// returned name and new session id so those receivers can update their stored
					// session.
					Intent intent = new Intent("com.ixriza.sdk.social.action.UPDATE_SESSION");
					intent.setPackage(activity.getPackageName());
					intent.putExtra("com.ixriza.sdk.social.extra.USERNAME", accountInfo.getName());
					intent.putExtra("com.ixriza.sdk.social.extra.SESSIONID", accountInfo.getSessionid());
					activity.sendBroadcast(intent);
					if (callback != null) {
						callback.onSuccess();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					if (callback != null) {
						callback.onStart();
					}
				}

				@Override
				public void onFinished() {
					super.onFinished();
					if (callback != null) {
						callback.onComplete();
					}
				}
			});
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
		}
	}

	/**
	 * 绑定email
	 * 
	 * @param activity
	 * @param email
	 * @param sendButton
	 * @param dialog
	 */
	public void bindWithEmail(final Activity activity, String email, final SendButton sendButton, final Dialog dialog) {
		// A logged-in account is required, because its user id is read directly. The
		// security-password token, server id and pay level come from SecurityPwdManager.
		final AccountInfo currentLoginAccount = AccountManager.getInstance().getCurrentLoginAccount();
		String sptoken = SecurityPwdManager.getInstance().getSecurityPwdToken();
		String serverid = SecurityPwdManager.getInstance().getGameServerId();
		String paylevel = SecurityPwdManager.getInstance().getGameVipLevel();

		AccountApiManager.bindEmail(currentLoginAccount.getUserid(), email, sptoken, serverid, paylevel, new HttpResultSubscriber() {
			@Override
			public void onSuccess(String result) {
				if (dialog != null) {
					dialog.dismiss();
				}
				new TipDialog.Builder(activity).setMessage(R.string.sdk_email_confirmation_link_sent_tooltip).setPositiveButton(R.string.sdk_ok_button, null)
						.show();
			}

			@Override
			public boolean doServerError(String resultCode) {
				// When the server reports the email as already bound, the current account's
				// session is checked again. The error is still passed to super for its default
				// handling.
				if ("BUSINESS_EMAIL_BINDED".equals(resultCode)) {
					SessionIdManager.getInstance().checkAccountSessionId(activity, currentLoginAccount.getName(), currentLoginAccount.getUserid(), currentLoginAccount.getSessionid(),
							null, null, null, false);
				}
				return super.doServerError(resultCode);
			}

			@Override
			public void onStart() {
				super.onStart();
				// sendButton is used without a null check here, so callers must supply one.
				sendButton.start();
			}

			@Override
			public void onFinished() {
				super.onFinished();
				sendButton.stop();
			}
		});
	}
}
