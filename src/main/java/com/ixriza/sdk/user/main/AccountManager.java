/*
 * Holds in memory the account the SDK treats as logged in. It answers session-id and user-id
 * queries, falling back to the last account cached in UserCache when nothing is held. Reads go out
 * through clone() rather than the stored reference.
 */
package com.ixriza.sdk.user.main;

import android.text.TextUtils;

import com.ixriza.sdk.user.base.bean.AccountInfo;
import com.ixriza.sdk.user.main.cache.UserCache;

/**
 * 管理SDK登录的account对象
 */
public final class AccountManager {
    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AccountInfo currentLoginAccount;

    public AccountInfo getCurrentLoginAccount() {
        return currentLoginAccount == null ? null : currentLoginAccount.clone();
    }


    /**
     * Package-private, so only code in com.ixriza.sdk.user.main, such as LoginManager, can replace
     * the account without the stamping that updateAccount does.
     */
    void setCurrentLoginAccount(AccountInfo currentLoginAccount) {
        this.currentLoginAccount = currentLoginAccount;
    }

    /**
     * 用服务端返回的Account对象更新当前登录账号
     *
     * @param serverReturnAccount
     * @return 更新后的值
     */
    public AccountInfo updateAccount(AccountInfo serverReturnAccount) {
        // serverReturnAccount must be non-null. An empty session id from the server keeps the one
        // already held: held "abc" and returned "" leaves "abc".
        if (currentLoginAccount != null && TextUtils.isEmpty(serverReturnAccount.getSessionid())) {
            serverReturnAccount.setSessionid(currentLoginAccount.getSessionid());
        }
        // The server object itself becomes the held account, then gets the current time and the
        // can-login-next flag that LoginManager checks before auto-login.
        setCurrentLoginAccount(serverReturnAccount);
        currentLoginAccount.setLastlogintime(System.currentTimeMillis());
        // TODO: 是否应该在这里将canloginnext 设置为true
        currentLoginAccount.setIscanloginnext(true);
        return currentLoginAccount.clone();
    }

    public String getCurrentAccountSessionId() {
        String sessionid = null;
        if (currentLoginAccount != null) {
            sessionid = currentLoginAccount.getSessionid();
        } else {
            AccountInfo lastAccountInSp = UserCache.getInstance().getLastLoginedAccount();
            if (lastAccountInSp != null) {
                sessionid = lastAccountInSp.getSessionid();
            }
            // Only this cache fallback turns an empty session id into null; the in-memory path
            // returns it unchanged, so a locally created guest with session id "" yields "".
            if (!TextUtils.isEmpty(sessionid)) {
                return sessionid;
            }
            sessionid = null;
        }
        return sessionid;
    }

    public String getCurrentAccountUserId() {
        String userid = null;
        if (currentLoginAccount == null) {
            AccountInfo lastAccountInSp = UserCache.getInstance().getLastLoginedAccount();
            if (lastAccountInSp != null) {
                userid = lastAccountInSp.getUserid();
            }
            if (!TextUtils.isEmpty(userid)) {
                return userid;
            }
            userid = null;
        } else {
            userid = currentLoginAccount.getUserid();
        }
        return userid;
    }

    private static final class SingletonHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }
}
