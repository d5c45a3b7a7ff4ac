/*
 * Computes and caches in the "DeviceInfo" preferences an auth id built from the Android ID and
 * serial number, with a UUID as fallback. The device id is the MD5 of a fixed prefix plus that
 * auth id. Unlike DeviceIdManager, no runtime permission is checked. Because getDeviceId calls
 * getAuthId, the auth id is created first when neither value is cached.
 */
package com.ixriza.sdk.base.ids;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ixriza.sdk.base.utils.DeviceUtil;
import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.sdk.utils.UUIDUtil;

public class NewDeviceIdManager {

    private static final String TAG = NewDeviceIdManager.class.getName();
    private static final String SP_NAME = "DeviceInfo";
    private static final String SP_KEY_AUTHID = "AuthId";
    private static final String SP_KEY_DEVICEID = "DeviceId";

    private static class SingletonHolder {
        private static NewDeviceIdManager instance = new NewDeviceIdManager();
    }

    private NewDeviceIdManager() {
    }

    public static NewDeviceIdManager getInstance() {
        return SingletonHolder.instance;
    }

    public String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString(SP_KEY_DEVICEID, "");
        if(TextUtils.isEmpty(deviceId)){
            String AuthId = getAuthId(context);
            // Because of the prefix, the same auth id gives a different hash here than in
            // ThirdDeviceIdManager, which hashes the auth id alone.
            deviceId = EncryptUtil.md5("ltuc" + AuthId);
            sp.edit().putString(SP_KEY_DEVICEID, deviceId).apply();
        }

        return deviceId;
    }

    public String getAuthId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String authId = sp.getString(SP_KEY_AUTHID, "");
        if(TextUtils.isEmpty(authId)){

            StringBuilder authIdBuilder = new StringBuilder();

            String androidId = DeviceUtil.getAndroidId(context);
            String snNumber = DeviceUtil.getSerialNumber(context);

            // The UUID is used only when the Android ID is empty and the serial is empty or
            // Build.UNKNOWN. Otherwise both values are appended as they are: an empty Android ID
            // with serial "ABC" gives "ABC", and an Android ID with an unknown serial keeps
            // "unknown" as a suffix.
            if(TextUtils.isEmpty(androidId) && (TextUtils.isEmpty(snNumber) || snNumber.equals(Build.UNKNOWN))){
                String uuid = UUIDUtil.getUUID(context);
                authIdBuilder.append(uuid);
            } else {
                authIdBuilder.append(androidId);
                authIdBuilder.append(snNumber);
            }
            authId = authIdBuilder.toString();

            sp.edit().putString(SP_KEY_AUTHID, authId).apply();
        }

        return authId;
    }

}
