/*
 * Process-wide registry that passes account changes on to listeners such as the account screen.
 * The singleton is created lazily with double-checked locking on a volatile field, and listeners
 * stay registered until they are removed.
 */
package com.ixriza.sdk.user.main;

import com.ixriza.sdk.user.base.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class UserCenterManager {
    private static volatile UserCenterManager manager;
    private List<OnAccountInfoChangeListener> accountInfoChangeListeners;

    private UserCenterManager() {
        accountInfoChangeListeners = new ArrayList<>();
    }

    public static UserCenterManager getInstance() {
        if (manager == null) {
            synchronized (UserCenterManager.class) {
                if (manager == null) {
                    manager = new UserCenterManager();
                }
            }
        }
        return manager;
    }

    /**
     * Iterates over a copy, so a listener may add or remove listeners during its callback without
     * a ConcurrentModificationException.
     */
    public void dispathAccountInfoChanged(AccountInfo accountInfo) {
        for (OnAccountInfoChangeListener listener : new ArrayList<>(accountInfoChangeListeners)) {
            if (listener != null) {
                listener.onAccountInfoChanged(accountInfo);
            }
        }
    }

    /**
     * Duplicates are kept, and each remove call drops only one occurrence.
     */
    public void addOnAccountChangeListener(OnAccountInfoChangeListener listener) {
        if (listener != null) {
            accountInfoChangeListeners.add(listener);
        }
    }

    public void removeOnAccountChangeListener(OnAccountInfoChangeListener listener) {
        if (listener != null && accountInfoChangeListeners.contains(listener)) {
            accountInfoChangeListeners.remove(listener);
        }
    }

    public interface OnAccountInfoChangeListener {
        void onAccountInfoChanged(AccountInfo accountInfo);
    }
}
