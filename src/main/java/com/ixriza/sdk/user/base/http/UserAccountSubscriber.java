/*
 * Base subscriber for responses that carry an account. onSuccess parses the JSON, merges it into
 * the current account through AccountManager, saves it as the last logged-in account, refreshes
 * security-password status for normal users, and broadcasts the change. Only after all that does
 * it call onParseAccountSuccess, which subclasses supply; they may also override
 * getServerReturnAccount to parse differently.
 */
package com.ixriza.sdk.user.base.http;

import android.text.TextUtils;

import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.BaseUserCache;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;

public abstract class UserAccountSubscriber extends HttpResultSubscriber {

    public UserAccountSubscriber() {

    }

    public UserAccountSubscriber(ResponseConfig responseConfig) {
        super(responseConfig);
    }

    /**
     * Override point for responses whose account JSON has a different shape; the default defers to
     * AccountInfo.parseAccount.
     */
    protected AccountInfo getServerReturnAccount(String json) {
        return AccountInfo.parseAccount(json);
    }

    @Override
    public void onSuccess(String httpResultData) {
        try {
            // 从服务器获取账号信息
            AccountInfo serverAccountInfo = getServerReturnAccount(httpResultData);

            // 更新当前账号信息
            AccountInfo newAccountInfo = AccountManager.getInstance().updateCurrentAccount(serverAccountInfo);

            // 保存为上次登录的账号
            BaseUserCache.getInstance().saveLastLoginedAccount(newAccountInfo);

            // 普通用户（非游客）获取最新的安全码启用和开启状态
            if(newAccountInfo.isNormalUser() && !TextUtils.isEmpty(newAccountInfo.getUserId())){
                // Skipped for guests and for accounts without a user id, so those never trigger a
                // status request.
                SecurityPwdManager.getInstance().getSecurityPwdStatusFromServer();
            }

            // 发送账号变化消息
            AccountManager.getInstance().dispathAccountInfoChanged(newAccountInfo);

            // 账号解析成功
            onParseAccountSuccess(newAccountInfo);
        } catch (Exception e) {
            // Any exception from parsing, caching or the subclass callback is printed and
            // swallowed; the steps after the failing one are skipped and nothing reaches the
            // request layer.
            e.printStackTrace();
        }
    }

    /**
     * 解析账号成功
     */
    protected abstract void onParseAccountSuccess(AccountInfo accountInfo);

}
