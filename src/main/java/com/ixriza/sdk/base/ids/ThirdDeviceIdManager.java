/*
 * Derives and caches in the "ThirdDeviceInfo" preferences an auth id and a device id. The auth id
 * is the stored advertising id, or a UUID when none is available. The device id is the MD5 of that
 * auth id. getDeviceId calls getAuthId, so one call fills both keys, and neither needs a runtime
 * permission.
 */
package com.ixriza.sdk.base.ids;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.sdk.utils.UUIDUtil;

public class ThirdDeviceIdManager {

    private static final String TAG = ThirdDeviceIdManager.class.getName();
    private static final String SP_NAME = "ThirdDeviceInfo";
    private static final String SP_KEY_AUTHID = "AuthId";
    private static final String SP_KEY_DEVICEID = "DeviceId";

    private static class SingletonHolder {
        private static final ThirdDeviceIdManager INSTANCE = new ThirdDeviceIdManager();
    }

    private ThirdDeviceIdManager() {
    }

    public static ThirdDeviceIdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getAuthId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String authId = sp.getString(SP_KEY_AUTHID, "");
        if (TextUtils.isEmpty(authId)) {
            // getAdId only reads cached values and starts no lookup. Before any advertising id is
            // stored this falls back to the UUID, and that choice then stays fixed in preferences.
            String adId = OriginalIdManager.getInstance().getAdId();
            if(TextUtils.isEmpty(adId)){
                authId = UUIDUtil.getUUID(context);
            } else {
                authId = adId;
            }
            // Dashes are stripped and letters lowercased before storing, e.g. "AB-12" becomes
            // "ab12".
            authId = authId.replaceAll("-", "").toLowerCase();

            sp.edit().putString(SP_KEY_AUTHID, authId).apply();

        }
        return authId;
    }

    public String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString(SP_KEY_DEVICEID, "");
        if (TextUtils.isEmpty(deviceId)) {

            String authId = getAuthId(context);
            // The stored auth id is hashed with no prefix, so the device id changes only if the
            // auth key is cleared.
            deviceId = EncryptUtil.md5(authId);
            sp.edit().putString(SP_KEY_DEVICEID, deviceId).apply();
        }

        return deviceId;
    }

}
