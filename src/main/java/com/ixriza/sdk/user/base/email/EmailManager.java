/*
 * Runs the email-account flows against the user API: login, registration, sending a verification
 * code, password reset and change, email binding, and syncing the device's recent-login list. Each
 * method builds a parameter map, turns it into a request body with BaseUserApiRequestBodyFactory,
 * gets an Observable from the user API service and hands it to RequestManager with a subscriber.
 * The subscriber's onStart and onFinished drive a SendButton or the caller's SimpleUserCallback.
 * Its success handler updates BaseUserCache, shows a toast or dialog, and reloads or notifies the
 * game. A password change broadcasts the new session so that UpdateSessionReceiver can refresh the
 * current account.
 */
package com.ixriza.sdk.user.base.email;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.config.RequestConfig;
import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.http.subscriber.SimpleSubscriber;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.BaseUserCache;
import com.ixriza.sdk.user.base.BaseUserManager;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.SessionIdManager;
import com.ixriza.sdk.user.base.SimpleUserCallback;
import com.ixriza.sdk.user.base.UpdateSessionReceiver;
import com.ixriza.sdk.user.base.email.login.LoginDialog;
import com.ixriza.sdk.user.base.email.login.SwitchAccountDialog;
import com.ixriza.sdk.user.base.email.userlist.UserListInfo;
import com.ixriza.sdk.user.base.email.userlist.UserListManager;
import com.ixriza.sdk.user.base.email.userlist.UserListWrapper;
import com.ixriza.sdk.user.base.http.BaseUserApiRequestBodyFactory;
import com.ixriza.sdk.user.base.http.BaseUserApiServiceFactory;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailManager extends BaseUserManager{

	/**
	 * The holder class defers creating the single instance until getInstance first runs.
	 */
	private static class SingleTonHolder{
		private static EmailManager instance = new EmailManager();
	}
	
	private EmailManager(){}
	
	public static EmailManager getInstance(){
		return SingleTonHolder.instance;
	}

	/**
	 * The password is encrypted with EncryptUtil before it is sent. An exception thrown while
	 * building or submitting the request is caught below and shown as a data-retrieval toast; if
	 * it happens before submission, the callback receives no calls.
	 */
	public void loginWithEmail(Activity activity, final String account, String password, boolean reload, SimpleUserCallback simpleUserCallback) {
		try {
			String encryptPwd = EncryptUtil.encryptPwd(password);
			Map<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("name", account);
			paramsMap.put("password", encryptPwd);
			paramsMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
			paramsMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());
			Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService().userLogin(BaseUserApiRequestBodyFactory.createRequestBody(paramsMap));
			RequestManager.getInstance().request(observable, new UserAccountSubscriber() {

				@Override
				protected void onParseAccountSuccess(final AccountInfo accountInfo) {
					// The auto-login session is saved before the toast and the caller's onSuccess.
					// With reload true, the game is reloaded through reloadGames(true); otherwise
					// it is notified of this login through notifyGameLoginSuccess.
					BaseUserCache.getInstance().saveEmailAutoLoginSession(accountInfo);
					ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);
					if (simpleUserCallback != null) {
						simpleUserCallback.onSuccess();
					}
					if (reload) {
						reloadGames(true);
					} else {
						notifyGameLoginSuccess(accountInfo);
					}
				}

				@Override
				public void onStart() {
					// super runs first, so the base subscriber's start handling happens before the
					// caller's onStart.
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
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
		}
	}

	/**
	 * Uses the same request shape as login, but shows progress on btnConfirm and takes no
	 * callback. Every success ends in reportRegister followed by reloadGames(true).
	 */
	public void registerWithEmail(Activity activity, String account, String password, final Dialog dialog, final SendButton btnConfirm) {
		try {
			String encryptPwd = EncryptUtil.encryptPwd(password);
			Map<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
			paramsMap.put("name", account);
			paramsMap.put("password", encryptPwd);
			paramsMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());
			Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService().userReg(BaseUserApiRequestBodyFactory.createRequestBody(paramsMap));
			UserAccountSubscriber subscriber = new UserAccountSubscriber() {
				@Override
				public void onStart() {
					super.onStart();
					btnConfirm.start();
				}

				@Override
				public void onFinished() {
					super.onFinished();
					btnConfirm.stop();
				}

				@Override
				protected void onParseAccountSuccess(final AccountInfo accountInfo) {
					BaseUserCache.getInstance().saveEmailAutoLoginSession(accountInfo);
					ToastUtil.showToastShort(activity, R.string.sdk_registration_completed_message);
					// dialog may be null; when given, it is dismissed only after the session has
					// been cached and the toast shown.
					if (dialog != null) {
						dialog.dismiss();
					}
					reportRegister();
					reloadGames(true);
				}

			};
			if (activity instanceof HttpActivity) {
				RequestManager.getInstance().request((HttpActivity) activity, observable, subscriber);
			} else {
				RequestManager.getInstance().request(observable, subscriber);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
		}
	}

	/**
	 * Asks the server to email a verification code in the app's language. Only start, success and
	 * completion reach the callback; errors are left to HttpResultSubscriber's own handling.
	 */
	public void sendVerifyCodeToEmail(Activity activity, String email, SimpleUserCallback simpleUserCallback) {
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("email", email);	
		paramsMap.put("language", Global.getAppLanguage());
		Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService().getEmailVc(BaseUserApiRequestBodyFactory.createRequestBody(paramsMap));
		HttpResultSubscriber subscriber = new HttpResultSubscriber() {

			@Override
			public void onSuccess(String result) {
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

		};
		if (activity instanceof HttpActivity) {
			RequestManager.getInstance().request((HttpActivity) activity, observable, subscriber);
		} else {
			RequestManager.getInstance().request(observable, subscriber);
		}
	}

	/**
	 * btnConfirm may be null here, unlike in registerWithEmail, so both button calls are guarded.
	 */
	public void resetPassword(final Activity activity, final String email, String code, String password, final SendButton btnConfirm) {
		try {
			String encryptPwd = EncryptUtil.encryptPwd(password);
			Map<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("email", email);
			paramsMap.put("emailvc", code);
			paramsMap.put("password", encryptPwd);
			Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService().resetPassword(BaseUserApiRequestBodyFactory.createRequestBody(paramsMap));
			HttpResultSubscriber subscriber = new HttpResultSubscriber() {
				@Override
				public void onStart() {
					super.onStart();
					if (btnConfirm != null) {
						btnConfirm.start();
					}
				}

				@Override
				public void onFinished() {
					super.onFinished();
					if (btnConfirm != null) {
						btnConfirm.stop();
					}
				}
				
				@Override
				public void onSuccess(String result) {
					ToastUtil.showToastShort(activity, R.string.sdk_password_reset_successfully_message);
					// Removing the stored auto-login session means auto-login no longer uses the
					// pre-reset session for this email. The user is then sent to the
					// switch-account dialog if someone is logged in, or to the login dialog
					// otherwise.
					BaseUserCache.getInstance().removeEmailAutoLoginSession(email);
					if (AccountManager.getInstance().getCurrentLoginAccount() != null) {
						SwitchAccountDialog.create(activity).show();
					} else {
						LoginDialog.create(activity, false).show();
					}
				}
			};
			if (activity instanceof HttpActivity) {
				RequestManager.getInstance().request((HttpActivity) activity, observable, subscriber);
			} else {
				RequestManager.getInstance().request(observable, subscriber);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
		}
	}

	/**
	 * Changes the current account's password. The user ID comes from AccountManager, and both
	 * passwords are encrypted the same way before sending.
	 */
	public void changePassword(final Activity activity, String oldPwd, String newPwd, SimpleUserCallback simpleUserCallback) {
		try {
			String encryptCurrentPwd = EncryptUtil.encryptPwd(oldPwd);
			String encryptNewPwd = EncryptUtil.encryptPwd(newPwd);
			String currentLoginUserId = AccountManager.getInstance().getCurrentAccountUserId();
			Map<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("userid", currentLoginUserId);
			paramsMap.put("oldpassword", encryptCurrentPwd);
			paramsMap.put("password", encryptNewPwd);
			Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService().modifyPassword(BaseUserApiRequestBodyFactory.createRequestBody(paramsMap));
			RequestManager.getInstance().request((HttpActivity) activity, observable, new UserAccountSubscriber() {

				@Override
				protected void onParseAccountSuccess(AccountInfo accountInfo) {
					String accountName = accountInfo.getName();
					String userId = accountInfo.getUserId();
					String sessionId = accountInfo.getSessionId();
					String emailAutoLoginSession = BaseUserCache.getInstance().getEmailAutoLoginSession(accountName);
					// The cached auto-login session is rewritten only if one already exists for
					// this account name, so an account that never saved one does not gain one.
					if (!TextUtils.isEmpty(emailAutoLoginSession)) {
						// Joins the user ID, the fixed separator and the new session ID: userId 42
						// with sessionId abc gives 42IxriZaabc.
						emailAutoLoginSession = userId + "IxriZa" + sessionId;
						BaseUserCache.getInstance().saveEmailAutoLoginSession(accountName, emailAutoLoginSession);
					}
					ToastUtil.showToastShort(activity, R.string.sdk_password_changed_successfully_message);

					// 发送广播，通知更新session
					Intent intent = new Intent(UpdateSessionReceiver.ACTION_UPDATE_SESSION);
					intent.putExtra(UpdateSessionReceiver.EXTRA_USERNAME, accountInfo.getName());
					intent.putExtra(UpdateSessionReceiver.EXTRA_SESSIONID, accountInfo.getSessionId());
					activity.sendBroadcast(intent);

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
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
		}
	}
	
	/**
	 * Binds an email to the current login account, whose user ID is sent, so a login must exist
	 * before calling. btnResend is used without a check and must be non-null.
	 */
	public void verifyEmail(final Activity activity, final String email, final SendButton btnResend, final Dialog dialog) {
		final AccountInfo currentAccount = AccountManager.getInstance().getCurrentLoginAccount();
		String securityToken = SecurityPwdManager.getInstance().getSecurityPwdToken();
		String gameServerId = SecurityPwdManager.getInstance().getGameServerId();
		String gameVipLevel = SecurityPwdManager.getInstance().getGameVipLevel();
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("userid", currentAccount.getUserId());
		paramsMap.put("email", email);
		paramsMap.put("language", Global.getAppLanguage());
		// The security-password token is sent only when the user has the security password
		// enabled; server ID and VIP level are always included.
		if (SecurityPwdManager.getInstance().isUserEnableSecurityPwd()){
			paramsMap.put("sptoken", securityToken);
		}
		paramsMap.put("serverid", gameServerId);
		paramsMap.put("paylevel", gameVipLevel);
		Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService().emailBind(BaseUserApiRequestBodyFactory.createRequestBody(paramsMap));
		RequestManager.getInstance().request(observable, new HttpResultSubscriber(){

			@Override
			public void onStart() {
				super.onStart();
				btnResend.start();
			}
			
			@Override
			public void onFinished() {
				super.onFinished();
				btnResend.stop();
			}
			
			@Override
			public void onSuccess(String result) {
				if (dialog != null) {
					dialog.dismiss();
				}
				new TipDialog.Builder(activity).setMessage(R.string.sdk_email_confirmation_link_sent_tooltip).setPositiveButton(R.string.sdk_ok_button, null).show();
			}

			@Override
			public boolean doServerError(String errorCode) {
				// On BUSINESS_EMAIL_BINDED, the current session is rechecked through
				// SessionIdManager. The default error handling still runs afterwards, because the
				// result comes from super.
				if ("BUSINESS_EMAIL_BINDED".equals(errorCode)) {
					SessionIdManager.getInstance().checkAccountSessionId(activity, currentAccount.getName(), currentAccount.getUserId(), currentAccount.getSessionId(), null, null, null, false);
				}
				return super.doServerError(errorCode);
			}
		});
	}

	/**
	 * Fetches the accounts recently logged in on this device and stores them locally after merging
	 * login times with the local list.
	 */
	public void getLatestLoginEmail() {
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
		Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService().getLatestLogin(BaseUserApiRequestBodyFactory.createRequestBody(paramsMap));
		RequestConfig requestConfig = new RequestConfig(true);
		RequestManager.getInstance().request(observable, requestConfig, new HttpResultSubscriber() {

			@Override
			public void onSuccess(String result) {
				try {
					Gson gson = new Gson();
					UserListWrapper userListWrapper = gson.fromJson(result, UserListWrapper.class);
					List<UserListInfo> latestLoginList = userListWrapper.getUsers();
					List<UserListInfo> localUserList = UserListManager.getUserList();
					// For each server entry, the first local entry with the same name is compared,
					// and the later login time is kept: server 100 and local 250 becomes 250. With
					// no local list, the server list is stored unchanged.
					if(localUserList != null && !localUserList.isEmpty()){
						for (UserListInfo recentLogin : latestLoginList) {
							for(UserListInfo localUser : localUserList){
								if(localUser.getName().equals(recentLogin.getName())){
									long logintime = Math.max(recentLogin.getLogintime(),localUser.getLogintime());
									recentLogin.setLogintime(logintime);
									break;
								}
							}
						}
					}
					UserListManager.updateLocal(latestLoginList);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Asks the server to drop a user from this device's recent-login list. A SimpleSubscriber
	 * handles the response, and nothing local changes here.
	 */
	public void removeLatestLoginEmail(final String userId) {
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("userid", userId);
		paramsMap.put("deviceid", SDKDeviceIdManager.getInstance().getDeviceId());
		Observable<HttpResult> observable = BaseUserApiServiceFactory.getUserApiService().removeLatestLogin(BaseUserApiRequestBodyFactory.createRequestBody(paramsMap));
		RequestConfig requestConfig = new RequestConfig(true);
		ResponseConfig responseConfig = new ResponseConfig(false);
		RequestManager.getInstance().request(observable, requestConfig, new SimpleSubscriber(responseConfig));
	}

}
