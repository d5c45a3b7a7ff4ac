/*
 * Process-wide holder of the WeChat app id, secret, language and country, plus three
 * account-server calls. Each call sends an access token and openid through AccountApiManager with
 * mWechatLang attached. Each shows its own progress dialog from the subscriber's onStart until
 * onFinished. Login and register success either reload games or toast and notify the game. Bind
 * success only reports a registration.
 */
package com.ixriza.sdk.user.wechat;

import android.app.Activity;

import com.ixriza.sdk.base.view.widget.dialog.SimpleProgressHelper;
import com.ixriza.sdk.http.HttpActivity;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.BaseManager;
import com.ixriza.sdk.user.base.DataService;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.base.http.AccountSubscriber;
import com.ixriza.sdk.user.main.AccountApiManager;
import com.ixriza.sdk.user.main.ThirdPartyLoginActivity;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.utils.ToastUtil;

public class WechatManager extends BaseManager {

  private String mAppId;
  private String mAppSecret;
  private String mWechatLang;
  private String mWechatCountry;

  private WechatManager() {
  }

  /**
   * The holder class is initialised on the first getInstance call. JVM class initialisation then
   * creates INSTANCE exactly once, even across threads.
   */
  private static class SingletonHolder {
    private static final WechatManager INSTANCE = new WechatManager();
  }

  public static WechatManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public String getAppId() {
    return mAppId;
  }

  public void setAppId(String appId) {
    this.mAppId = appId;
  }

  public String getAppSecret() {
    return mAppSecret;
  }

  public void setAppSecret(String appSecret) {
    this.mAppSecret = appSecret;
  }

  public String getWechatLang() {
    return mWechatLang;
  }

  public void setWechatLang(String lang) {
    this.mWechatLang = lang;
  }

  public String getWechatCountry() {
    return mWechatCountry;
  }

  public void setWechatCountry(String country) {
    this.mWechatCountry = country;
  }

  public void loginWithWechat(final Activity activity, final String accessToken, String openId, final boolean isReload) {
    // A fresh helper per call keeps each show paired with its own dismiss.
    final SimpleProgressHelper progressHelper = new SimpleProgressHelper();
    HttpActivity httpActivity = null;
    // For any activity that is not an HttpActivity, null goes to AccountApiManager, though the
    // progress dialog is still shown on the activity.
    if (activity instanceof HttpActivity) {
      httpActivity = (HttpActivity) activity;
    }
    AccountApiManager.loginWithWechat(httpActivity, accessToken, openId, mWechatLang, new AccountSubscriber() {

      @Override
      protected void onParseAccountSuccess(AccountInfo currentLoginAccount) {
        // On a reload, games are reloaded and the toast and game notification are skipped.
        // Otherwise the login screen closes, a toast shows and the game is told of the account.
        if (isReload) {
          reloadGames(false);
        } else {
          // Only a ThirdPartyLoginActivity is closed here; any other caller stays open.
          if (activity != null && activity instanceof ThirdPartyLoginActivity) {
            activity.finish();
          }
          ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);
          notifyGameLoginSuccess(currentLoginAccount);
        }
      }

      @Override
      public void onStart() {
        super.onStart();
        progressHelper.show(activity);
      }

      @Override
      public void onFinished() {
        super.onFinished();
        progressHelper.dismiss();
      }

    });
  }

  public void bindWithWechat(final HttpActivity activity, String accessToken, String openId, final String userId) {
    final SimpleProgressHelper progressDialog = new SimpleProgressHelper();
    // The security-password token, game server id and VIP level are read when bind is called and
    // sent along with userId.
    String token = SecurityPwdManager.getInstance().getSecurityPwdToken();
    String serverId = SecurityPwdManager.getInstance().getGameServerId();
    String payLevel = SecurityPwdManager.getInstance().getGameVipLevel();
    String lang = mWechatLang;
    AccountApiManager.bindWithWechat(activity, accessToken, openId, token, serverId, payLevel, lang, userId, new AccountSubscriber() {
      @Override
      protected void onParseAccountSuccess(AccountInfo accountInfo) {
        // Bind success only reports a registration: no toast, no game notification and no reload.
        DataService.reportRegister();
      }

      @Override
      public void onStart() {
        super.onStart();
        progressDialog.show(activity);
      }

      @Override
      public void onFinished() {
        super.onFinished();
        progressDialog.dismiss();
      }

    });
  }

  public void registerWithWechat(final HttpActivity activity, String accessToken, String openId, final boolean isReload) {
    final SimpleProgressHelper progressDialog = new SimpleProgressHelper();
    // Mirrors loginWithWechat but closes no activity and shows the registration-completed toast.
    AccountApiManager.registerWithWechat(activity, accessToken, openId, mWechatLang, new AccountSubscriber() {
      @Override
      protected void onParseAccountSuccess(AccountInfo accountInfo) {
        if (isReload) {
          reloadGames(false);
        } else {
          ToastUtil.showToastShort(activity, R.string.sdk_registration_completed_message);
          notifyGameLoginSuccess(accountInfo);
        }
      }

      @Override
      public void onStart() {
        super.onStart();
        progressDialog.show(activity);
      }

      @Override
      public void onFinished() {
        super.onFinished();
        progressDialog.dismiss();
      }

    });
  }

}
