package com.ixriza.sdk.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device facts for ids and reports. No method throws: a fact that can't be read (no permission,
 * or an id that Android 10+ keeps from apps) is "".
 */
public class DeviceUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Read only with READ_PHONE_STATE before Android 10; "" otherwise.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The Wi-Fi interface's hardware address ("aa:bb:..."), "" when the system hides it.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format(Locale.ROOT, "%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Throwable e) {
            // hidden
        }
        return "";
    }

    /**
     * The hardware serial; Build.UNKNOWN ("unknown") where the system does not tell it, "" when
     * reading it is refused.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getSerialNumber(Context context) {
        try {
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            return serial == null ? "" : serial;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getScreenWidth(Context context) {
        try {
            return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getScreenHeight(Context context) {
        try {
            return String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * The device's language code, e.g. "en".
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Language and country for ad reports, e.g. "en-US" ("en" without a country).
     */
    public static String getDeviceLanguageForAdReport() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * "1" when an su binary is present (rooted), else "0".
     */
    public static String isJailbreak() {
        try {
            for (String path : SU_PATHS) {
                if (new File(path).exists()) {
                    return "1";
                }
            }
        } catch (Throwable e) {
            // unreadable: not rooted as far as can be told
        }
        return "0";
    }
}
