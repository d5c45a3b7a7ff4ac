/*
 * Base class for login callbacks; subclasses must implement only loginSuccess. onTokenGet and
 * loginCancel do nothing by default.
 */
package com.ixriza.sdk.user.wechat;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.utils.ToastUtil;

public abstract class WechatLoginListener {

  /**
   * Override this method, if you want to get {@link WechatToken}.
   *
   * @param wechatToken {@link WechatToken}
   */
  public void onTokenGet(WechatToken wechatToken) {

  }

  public abstract void loginSuccess(WechatLoginResult result);

  /**
   * The default shows a short toast for ERROR_TYPE_NOT_INSTALL and a long one for
   * ERROR_TYPE_AUTH_FAILED. Any other type, such as ERROR_TYPE_SHARE_FAILED, shows nothing.
   */
  public void loginFailed(WechatException e) {
    if (e.getErrorType() == WechatException.ERROR_TYPE_NOT_INSTALL) {
      String prompt = Global.getAppContext().getString(R.string.sdk_wechat_not_install_message);
      ToastUtil.showToastShort(Global.getAppContext(), prompt);
    } else if (e.getErrorType() == WechatException.ERROR_TYPE_AUTH_FAILED) {
      ToastUtil.showToastLong(Global.getAppContext(), R.string.sdk_wechat_auth_failed_message);
    }
  }

  public void loginCancel() {

  }

}
