/*
 * Handles a successful HTTP result whose data describes an account. It parses the account, merges
 * it through AccountManager and saves it as the last logged-in account. For normal users it also
 * fetches the security password status. It then tells UserCenterManager and finally hands the
 * account to the subclass hook.
 */
package com.ixriza.sdk.user.base.http;

import android.text.TextUtils;

import com.ixriza.sdk.http.config.ResponseConfig;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.main.AccountManager;
import com.ixriza.sdk.user.main.UserCenterManager;
import com.ixriza.sdk.user.main.cache.UserCache;
import com.ixriza.sdk.user.securitypwd.SecurityPwdManager;

public abstract class AccountSubscriber extends HttpResultSubscriber {

    public AccountSubscriber() {
        super();
    }

    public AccountSubscriber(ResponseConfig responseConfig) {
        super(responseConfig);
    }

    /**
     * This is protected so a subclass can change how the account is read from the response. By
     * default it parses the whole response as account JSON.
     */
    protected AccountInfo getServerReturnAccount(String responseData) {
        return AccountInfo.parseAccount(responseData);
    }

    @Override
    public void onSuccess(String responseData) {
        // An exception at any step is printed and swallowed. The remaining steps, including
        // onParseAccountSuccess, are then skipped.
        try {
            AccountInfo accountInfo = AccountManager.getInstance().updateAccount(getServerReturnAccount(responseData));
            UserCache.getInstance().saveLastLoginedAccount(accountInfo);

            // The security password status is fetched only for a normal user with a non-empty user
            // id.
            if (accountInfo.isNormalUser() && !TextUtils.isEmpty(accountInfo.getUserid())) {
                SecurityPwdManager.getInstance().getSecurityPwdStatusFromServer();
            }

            UserCenterManager.getInstance().dispathAccountInfoChanged(accountInfo);
            onParseAccountSuccess(accountInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onParseAccountSuccess(AccountInfo accountInfo);
}
