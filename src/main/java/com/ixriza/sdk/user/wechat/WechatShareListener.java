/*
 * Base class for share callbacks; only shareSuccess must be implemented. The default shareFailed
 * toasts only for ERROR_TYPE_NOT_INSTALL, and shareCancel does nothing.
 */
package com.ixriza.sdk.user.wechat;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.utils.ToastUtil;

public abstract class WechatShareListener {

  public abstract void shareSuccess();

  public void shareFailed(WechatException e) {
    if (e.getErrorType() == WechatException.ERROR_TYPE_NOT_INSTALL) {
      String prompt = Global.getAppContext().getString(R.string.sdk_wechat_not_install_message);
      ToastUtil.showToastShort(Global.getAppContext(), prompt);
    }
  }

  public void shareCancel() {

  }

}
