/*
 * Derives two device identifiers, caches them in the "OldDeviceInfo" shared preferences, and
 * serves one instance per process through a lazily loaded holder. getAuthId joins the IMEI, MAC
 * address and SIM serial. getDeviceId is the MD5 of that value, or of a generated UUID when it is
 * empty. Both compute only with READ_PHONE_STATE granted and otherwise return null without storing
 * anything, so a call after the grant computes again. Once stored, values are returned without any
 * permission check.
 */
package com.ixriza.sdk.component.ids;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.UUIDUtil;

public class DeviceIdManager {

  private static final String TAG = DeviceIdManager.class.getName();

  private static final String SP_NAME = "OldDeviceInfo";
  private static final String SP_KEY_AUTHID = "AuthId";
  private static final String SP_KEY_DEVICEID = "DeviceId";

  private DeviceIdManager() {
  }

  public static DeviceIdManager getInstance() {
    return SingletonHolder.instance;
  }

  private boolean checkReadPhoneStatePermission(Context context) {
    return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        == PackageManager.PERMISSION_GRANTED;
  }

  public String getAuthId(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    String authId;
    authId = sharedPreferences.getString(SP_KEY_AUTHID, "");
    if (TextUtils.isEmpty(authId)) {
      boolean hasPermission = checkReadPhoneStatePermission(context);
      if (hasPermission) {
        String macAddress = TelephoneUtil.getMacAddress(context);
        String imei = TelephoneUtil.getIMEI(context);
        String sn = TelephoneUtil.getSimSerialNumber();
        // Plain string concatenation, so a null part becomes the text "null" and the result is
        // empty only when all three parts are empty strings.
        authId = imei + macAddress + sn;
        sharedPreferences.edit().putString(SP_KEY_AUTHID, authId).apply();
      } else {
        authId = null;
      }
    }
    return authId;
  }

  public String getDeviceId(Context context) {
    SharedPreferences sharedPreferences = context
        .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    String cacheDeviceId;
    cacheDeviceId = sharedPreferences.getString(SP_KEY_DEVICEID, "");
    if (TextUtils.isEmpty(cacheDeviceId)) {
      boolean hasPermission = checkReadPhoneStatePermission(context);
      if (hasPermission) {
        String authId = getAuthId(context);
        if (TextUtils.isEmpty(authId)) {
          // Reached only when the auth id comes back empty, e.g. all three hardware values were
          // empty strings, so the device id still gets a value.
          cacheDeviceId = EncryptUtil.md5(UUIDUtil.getUUID(context));
        } else {
          cacheDeviceId = EncryptUtil.md5(authId);
        }
        // Stored separately from the auth id, so clearing only one key makes just that value be
        // derived again.
        sharedPreferences.edit().putString(SP_KEY_DEVICEID, cacheDeviceId).apply();
      } else {
        cacheDeviceId = null;
      }
    }
    return cacheDeviceId;
  }

  private static class SingletonHolder {

    private static DeviceIdManager instance = new DeviceIdManager();
  }
}
