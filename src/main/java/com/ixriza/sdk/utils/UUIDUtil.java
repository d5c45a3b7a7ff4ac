/*
 * Keeps one random UUID per app data store. The first read generates it and saves it to private
 * SharedPreferences, and later reads, the upper-case variant included, return that saved value.
 */
package com.ixriza.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class UUIDUtil {
    private static final String SP_NAME = "UUIDInfo";
    private static final String SP_KEY_UUID = "UUID";

    public static String getUUID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString(SP_KEY_UUID, "");
        // A missing key reads back as empty, so a new value is generated after app data is
        // cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = randomUUID();
            sharedPreferences.edit().putString(SP_KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    private static synchronized String randomUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getUUIDUpperCase(Context context) {
        String uuid = getUUID(context);
        return uuid.toUpperCase();
    }

}
