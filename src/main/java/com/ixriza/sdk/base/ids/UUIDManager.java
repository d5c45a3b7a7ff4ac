/*
 * Creates two independent random UUIDs on first use and keeps them in the "SDK_UUID" preferences
 * under separate keys. Each is generated once and then returned unchanged until the app's data is
 * cleared. The two getters differ only in the key they read and write.
 */
package com.ixriza.sdk.base.ids;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class UUIDManager {

    private static final String SP_NAME = "SDK_UUID";
    private static final String SP_KEY_UUID = "UUID";
    private static final String SP_KEY_UUID2 = "UUID2";

    private static class SingletonHolder {
        private static final UUIDManager INSTANCE = new UUIDManager();
    }

    private UUIDManager(){

    }

    public static UUIDManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private synchronized String randomUUID(){
        return UUID.randomUUID().toString();
    }

    public String getUUID(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(SP_KEY_UUID, "");
        // A new value is generated only when the stored string is empty; apply() stores it
        // asynchronously, but later reads see it at once.
        if(TextUtils.isEmpty(uuid)){
            uuid = randomUUID();
            sp.edit().putString(SP_KEY_UUID, uuid).apply();
        }

        return uuid;
    }

    public String getUUID2(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid2 = sp.getString(SP_KEY_UUID2, "");
        // Same rule as getUUID under its own key, so this value does not depend on whether the
        // other UUID exists.
        if(TextUtils.isEmpty(uuid2)){
            uuid2 = randomUUID();
            sp.edit().putString(SP_KEY_UUID2, uuid2).apply();
        }

        return uuid2;
    }

}
