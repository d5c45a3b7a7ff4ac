/*
 * Stores one long per user in the avatar preferences file. The key is the given key, an underscore
 * and the current user id; for example key k and user 7 give k_7.
 */
package com.ixriza.sdk.avatar.common.cache;

import android.content.Context;

import com.ixriza.sdk.game.base.provider.UserProvider;

public class LongCache extends AvatarSharedPreferencesCache<Long> {

    private String mKey;

    public LongCache(Context context, String key) {
        super(context);
        mKey = key;
    }

    @Override
    public String getSharePreferencesCacheKey() {
        String userId = UserProvider.getUserId();
        return mKey + "_" +userId;
    }

    @Override
    public void saveOrUpdate(Long value) {
        getSharePreferences().edit().putLong(getSharePreferencesCacheKey(), value).apply();
    }

    @Override
    public Long getCache() {
        // Returns 0 when nothing is stored for this user's key.
        return getSharePreferences().getLong(getSharePreferencesCacheKey(), 0L);
    }
}
