/*
 * Derives and caches two identifiers in the "OldDeviceInfo" preferences. The auth id joins IMEI,
 * MAC address and serial number. The device id is the MD5 of that auth id, or of a UUID when the
 * auth id is empty. Both getters read the cache first, compute only on an empty value, and return
 * null when READ_PHONE_STATE is not granted. hasOldCacheId tells callers whether both values are
 * already stored; SDKDeviceIdManager uses it to decide whether to keep using this scheme.
 */
package com.ixriza.sdk.base.ids;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.ixriza.sdk.base.utils.DeviceUtil;
import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.sdk.utils.UUIDUtil;

public class DeviceIdManager {

    private static final String TAG = DeviceIdManager.class.getName();
    private static final String SP_NAME = "OldDeviceInfo";
    private static final String SP_KEY_AUTHID = "AuthId";
    private static final String SP_KEY_DEVICEID = "DeviceId";

    private static class SingletonHolder {
        private static DeviceIdManager instance = new DeviceIdManager();
    }

    private DeviceIdManager() {
    }

    public static DeviceIdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * True only when both stored strings are non-empty; a device with just one of them cached
     * counts as having no old ids.
     */
    public boolean hasOldCacheId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String authid = sp.getString(SP_KEY_AUTHID, "");
        String deviceid = sp.getString(SP_KEY_DEVICEID, "");
        return !TextUtils.isEmpty(authid) && !TextUtils.isEmpty(deviceid);
    }


    private boolean checkReadPhoneStatePermission(Context context) {
        boolean allow = false;

        int result = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            allow = true;
        }

        return allow;
    }

    public String getAuthId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String authId = sp.getString(SP_KEY_AUTHID, "");
        // Nothing is computed on a cache hit, so once an auth id is stored the permission is not
        // checked again.
        if (TextUtils.isEmpty(authId)) {

            boolean hasPermission = checkReadPhoneStatePermission(context);
            if (!hasPermission) {
                return null;
            }

            String macAddress = DeviceUtil.getMacAddress(context);
            String imei = DeviceUtil.getImei(context);
            String snNumber = DeviceUtil.getSerialNumber(context);

            // StringBuilder.append writes the text "null" for a null argument, so a missing value
            // adds that literal text rather than being skipped.
            StringBuilder sb = new StringBuilder();
            sb.append(imei);
            sb.append(macAddress);
            sb.append(snNumber);

            authId = sb.toString();

            // apply() writes to disk asynchronously, but later reads through the same preferences
            // see the new value at once.
            sp.edit().putString(SP_KEY_AUTHID, authId).apply();
        }
        return authId;
    }

    public String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String deviceId = sp.getString(SP_KEY_DEVICEID, "");
        if (TextUtils.isEmpty(deviceId)) {

            boolean hasPermission = checkReadPhoneStatePermission(context);
            if (!hasPermission) {
                return null;
            }

            // getAuthId also caches its result under the auth key of the same preferences file.
            String authId = getAuthId(context);

            // The permission was just checked, so an empty auth id here means the concatenation
            // produced an empty string, and a UUID is hashed instead.
            if (TextUtils.isEmpty(authId)) {
                String uuid = UUIDUtil.getUUID(context);
                deviceId = EncryptUtil.md5(uuid);
            } else {
                deviceId = EncryptUtil.md5(authId);
            }
            sp.edit().putString(SP_KEY_DEVICEID, deviceId).apply();

        }

        return deviceId;
    }

}
