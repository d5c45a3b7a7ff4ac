/*
 * Derives and caches an auth id and a device id in the "DeviceInfo" preferences, separate from the
 * "OldDeviceInfo" store, without any permission check. getAuthId builds the auth id from the
 * Android ID and the build serial, falling back to a generated UUID, and stores it. getDeviceId is
 * the MD5 of a fixed prefix plus that auth id, computed once and then read from storage.
 */
package com.ixriza.sdk.component.ids;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ixriza.sdk.utils.EncryptUtil;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.UUIDUtil;

public class NewDeviceIdManager {

  private static final String TAG = NewDeviceIdManager.class.getName();

  private static final String SP_NAME = "DeviceInfo";
  private static final String SP_KEY_AUTHID = "AuthId";
  private static final String SP_KEY_DEVICEID = "DeviceId";

  private NewDeviceIdManager() {
  }

  public static NewDeviceIdManager getInstance() {
    return SingletonHolder.instance;
  }

  public String getDeviceId(Context context) {
    SharedPreferences sharedPreferences = context
        .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    String cacheDeviceId;
    cacheDeviceId = sharedPreferences.getString(SP_KEY_DEVICEID, "");
    if (TextUtils.isEmpty(cacheDeviceId)) {
      String authId = getAuthId(context);
      // Derived from the stored auth id when one exists, so the result stays stable across calls
      // as long as the "DeviceInfo" store is kept.
      cacheDeviceId = EncryptUtil.md5("ltuc" + authId);
      sharedPreferences.edit().putString(SP_KEY_DEVICEID, cacheDeviceId).apply();
    }
    return cacheDeviceId;
  }

  public String getAuthId(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    String authId = sharedPreferences.getString(SP_KEY_AUTHID, "");
    if (TextUtils.isEmpty(authId)) {
      StringBuilder authIdBuilder = new StringBuilder();
      String androidId = TelephoneUtil.getAndroidId(context);
      String serial = Build.SERIAL;
      boolean isAndroidIdEmpty = TextUtils.isEmpty(androidId);
      // The platform reports an unavailable serial as "unknown", so that value counts as empty.
      boolean isSerialEmpty = TextUtils.isEmpty(serial) || serial.equals("unknown");
      if (isAndroidIdEmpty && isSerialEmpty) {
        authIdBuilder.append(UUIDUtil.getUUID(context));
      } else {
        // If only one value is present both are still appended; StringBuilder writes a null String
        // as "null", so a null Android ID with serial "ABC" gives "nullABC".
        authIdBuilder.append(androidId);
        authIdBuilder.append(serial);
      }
      authId = authIdBuilder.toString();
      sharedPreferences.edit().putString(SP_KEY_AUTHID, authId).apply();
    }
    return authId;
  }

  private static class SingletonHolder {

    private static NewDeviceIdManager instance = new NewDeviceIdManager();
  }
}
