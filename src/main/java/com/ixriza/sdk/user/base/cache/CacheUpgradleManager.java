/*
 * Call this with any Context. It matches legacy entries either by exact key name or, for sessions,
 * by the key being a valid email address. It then passes the value to the matching UserCache save
 * method.
 */
package com.ixriza.sdk.user.base.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixriza.sdk.user.main.cache.UserCache;
import com.ixriza.sdk.utils.StringUtil;

import java.util.Map;

/**
 * Moves entries from the old "IxriZa_SP" file into UserCache and removes each migrated key, so a
 * later run only sees what is left. Keys it does not recognise stay in place.
 */
public class CacheUpgradleManager {

    public void upgradle(Context context) {
        SharedPreferences sp = context.getSharedPreferences("IxriZa_SP", Context.MODE_PRIVATE);
        Map<String, ?> caches = sp.getAll();
        for (String key : caches.keySet()) {
            Object value = caches.get(key);

            // This value must have been stored as a Boolean, or the cast throws out of the loop.
            if (key.equals("is_reportdeviceid")) {
                Boolean b = (Boolean) value;
                UserCache.getInstance().saveReportGuestId(b);
                sp.edit().remove(key).apply();
                continue;
            }

            // An empty or null account string is not copied, but its key is still removed.
            if (key.equals("last_account_info")) {
                String accountInfo = (String) value;
                if (!TextUtils.isEmpty(accountInfo)) {
                    UserCache.getInstance().saveLastLoginedAccount(accountInfo);
                }
                sp.edit().remove(key).apply();
                continue;
            }

            // Any key that passes the email check is treated as an account email whose value is
            // its session string. That value is saved under the same email.
            if (StringUtil.isEmailValid(key)) {
                UserCache.getInstance().saveSession(key, (String) value);
                sp.edit().remove(key).apply();
                continue;
            }

            if (key.equals("RefusedAuth")) {
                Boolean b = (Boolean) value;
                UserCache.getInstance().saveGoogleAuthRefused(b);
                sp.edit().remove(key).apply();
                continue;
            }

        }
    }

}
