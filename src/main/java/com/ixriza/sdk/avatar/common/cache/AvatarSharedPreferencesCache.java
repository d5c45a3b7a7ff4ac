/*
 * Base for avatar caches that share one private SharedPreferences file named AvatarCache, which
 * the constructor opens. Subclasses supply the keys and the typed reads and writes through
 * getSharePreferences.
 */
package com.ixriza.sdk.avatar.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.sdk.game.base.component.cache.ISharePreferencesCache;

public abstract  class AvatarSharedPreferencesCache<T> implements ISharePreferencesCache<T> {
    private static final String SUPPORT_CAHCE_NAME = "AvatarCache";
    private SharedPreferences mSharePreferences;

    public AvatarSharedPreferencesCache(Context context) {
        mSharePreferences = context.getSharedPreferences(SUPPORT_CAHCE_NAME, Context.MODE_PRIVATE);
    }

    protected SharedPreferences getSharePreferences() {
        return mSharePreferences;
    }
}
