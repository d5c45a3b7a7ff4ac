package com.ixriza.sdk.user.base;

import android.text.TextUtils;

import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.user.base.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the logged-in account and of the listeners that are told when it changes.
 */
public final class AccountManager {

    private List<OnAccountInfoChangedListener> accountInfoChangeListeners = new ArrayList<>();
    private AccountInfo currentLoginAccount;

    private AccountManager() {
    }

    /**
     * The holder class defers creation to the first getInstance() call, and JVM class
     * initialisation makes that happen exactly once.
     */
    private static final class SingletonHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager getInstance() {
        return AccountManager.SingletonHolder.INSTANCE;
    }

    /**
     * Get current login account. If current not login, it will return null.
     *
     * @return current login account.
     */
    public AccountInfo getCurrentLoginAccount() {
        // Callers receive clone() of the held account, not the held reference. Changes they make
        // are not seen here unless they pass the object back in.
        return currentLoginAccount == null?null : currentLoginAccount.clone();
    }

    /**
     * Package-private. This only swaps the reference: no listener is notified and nothing is
     * cached.
     */
    void setCurrentLoginAccount(AccountInfo currentLoginAccount) {
        this.currentLoginAccount = currentLoginAccount;
    }

    /**
     * this method for dispath account info changed
     *
     * @param accountInfo latest current account info
     */
    public void dispathAccountInfoChanged(AccountInfo accountInfo) {
        // Null entries are skipped. Listeners run in registration order on the caller's thread.
        for (OnAccountInfoChangedListener listener : new ArrayList<>(accountInfoChangeListeners)) {
            if (listener != null) {
                listener.onAccountInfoChanged(accountInfo);
            }
        }
    }

    /**
     * register listener for account info changed.
     *
     * @param listener listener
     */
    public void registerAccountInfoChangedListener(OnAccountInfoChangedListener listener) {
        // Null is ignored, but duplicates are not, so a listener registered twice is notified
        // twice.
        if (listener != null) {
            accountInfoChangeListeners.add(listener);
        }
    }

    /**
     * unregister listener for account info changed.
     *
     * @param listener listener
     */
    public void unregisterAccountInfoChangedListener(OnAccountInfoChangedListener listener) {
        // remove() drops only the first match, so a listener registered twice stays registered
        // once.
        if (listener != null && accountInfoChangeListeners.contains(listener)) {
            accountInfoChangeListeners.remove(listener);
        }
    }

    /**
     * Update current account info and return the updated current account info.
     *
     * @param accountInfo latest current account info
     * @return current account info.
     */
    public AccountInfo updateCurrentAccount(AccountInfo accountInfo) {
        // accountInfo must be non-null. An incoming record with an empty session id inherits the
        // current one, so a refresh without a session id does not clear it.
        if (currentLoginAccount != null && TextUtils.isEmpty(accountInfo.getSessionId())) {
            accountInfo.setSessionId(currentLoginAccount.getSessionId());
        }
        setCurrentLoginAccount(accountInfo);
        // The caller's object becomes the current account, so the timestamp and auto-login flag
        // are written onto that instance, and the same instance is returned.
        currentLoginAccount.setLastLoginTime(System.currentTimeMillis());
        currentLoginAccount.setIsCanAutoLoginNext(true);
        return currentLoginAccount;
    }

    /**
     * Get current account sessionId from current account info. if current
     * account info is null, this method will get the sessionId from last
     * login account
     *
     * @return current account sessionId
     */
    public String getCurrentAccountSessionId() {
        // With nobody logged in, the cached last account is used, and an empty cached id gives
        // null. A logged-in account's id is returned as-is, even if empty.
        if (currentLoginAccount == null) {
            AccountInfo accountInfo = BaseUserCache.getInstance().getLastLoginedAccount();
            if (accountInfo == null) {
                return null;
            }
            String sessionId = accountInfo.getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                return sessionId;
            }
        } else {
            return currentLoginAccount.getSessionId();
        }
        return null;
    }

    /**
     * Get current account userId from current account info. if current
     * account info is null, this method will get the userId from last
     * login account
     *
     * @return current account userId
     */
    public String getCurrentAccountUserId() {
        // Same fallback as the session id: a cached empty user id gives null.
        if (currentLoginAccount == null) {
            AccountInfo accountInfo = BaseUserCache.getInstance().getLastLoginedAccount();
            if (accountInfo == null) {
                return null;
            }
            String userId = accountInfo.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                return userId;
            }
        } else {
            return currentLoginAccount.getUserId();
        }
        return null;
    }

    public AccountInfo createGuestAccount() {
        String deviceId = SDKDeviceIdManager.getInstance().getDeviceId();
        return createGuestAccount(deviceId);
    }

    /**
     * A guest's user id is the device id. Session id and profile fields are empty strings, not
     * null, and auto-login is enabled.
     */
    public AccountInfo createGuestAccount(String deviceId) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setUserType(Constants.USER_TYPE_GUEST);
        accountInfo.setUserId(deviceId);
        accountInfo.setSessionId("");
        accountInfo.setLastLoginTime(System.currentTimeMillis());
        accountInfo.setIsCanAutoLoginNext(true);
        accountInfo.setEmail("");
        accountInfo.setName("");
        accountInfo.setImage("");
        return accountInfo;
    }

    /**
     * If the current account info was changed, this listener will be call back.
     */
    @SuppressWarnings("unused")
    public interface OnAccountInfoChangedListener {
        void onAccountInfoChanged(AccountInfo latestAccountInfo);
    }

}
