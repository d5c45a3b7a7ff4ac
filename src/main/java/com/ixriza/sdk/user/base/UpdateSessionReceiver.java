/*
 * Listens for the session-update broadcast. When the broadcast's username matches the signed-in,
 * non-guest account, it stores the new session ID both in memory and in the last-login cache.
 * EmailManager.changePassword sends this broadcast after a password change.
 */
package com.ixriza.sdk.user.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.user.base.model.AccountInfo;

public class UpdateSessionReceiver extends BroadcastReceiver {

  public static final String ACTION_UPDATE_SESSION = "com.ixriza.sdk.social.action.UPDATE_SESSION";
  public static final String EXTRA_USERNAME = "com.ixriza.sdk.social.extra.USERNAME";
  public static final String EXTRA_SESSIONID = "com.ixriza.sdk.social.extra.SESSIONID";

  @Override
  public void onReceive(Context context, Intent intent) {
    // Any other action returns early and leaves the account untouched.
    if (!ACTION_UPDATE_SESSION.equals(intent.getAction())) {
      return;
    }

    AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
    // A missing login or a guest is skipped, so only a named account's session can be replaced.
    if(accountInfo==null || accountInfo.isGuest()){
      return;
    }

    String localAccountName = accountInfo.getName();
    // An empty local name never matches, and a null or different broadcast username leaves the
    // session unchanged. On a match, the account is set back on AccountManager and saved, so the
    // in-memory account and the cached last login carry the same session.
    if(!TextUtils.isEmpty(localAccountName) && localAccountName.equals(intent.getStringExtra(EXTRA_USERNAME))){
      // 广播中的账号与当前登录账号一致，更新session
      accountInfo.setSessionId(intent.getStringExtra(EXTRA_SESSIONID));
      AccountManager.getInstance().setCurrentLoginAccount(accountInfo);
      BaseUserCache.getInstance().saveLastLoginedAccount(accountInfo);
      LogUtil.d("onReceive(UpdateSessionReceiver.java)-->>收到广播，更新session成功");
    }

  }
}
