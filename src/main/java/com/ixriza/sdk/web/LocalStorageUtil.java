package com.ixriza.sdk.web;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pages' persistent key/value store (localStorageSetItem/GetItem/RemoveItem), kept in a
 * preference file of the app.
 */
public class LocalStorageUtil {
    private static final String PREFERENCE_NAME = "SocialWebLocalStorage";

    private final SharedPreferences mPreferences;

    private LocalStorageUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static LocalStorageUtil get(Context context) {
        return new LocalStorageUtil(context);
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getAsString(String key) {
        return mPreferences.getString(key, null);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
