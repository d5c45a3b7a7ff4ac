package com.ixriza.sdk.base.utils;

import android.content.Context;

/**
 * Device facts for activation reports, as DeviceUtil, NetworkUtil and DateUtil read them ("" where a fact
 * can't be read).
 */
public class ActivationInfoUtil {

    public static String getBundleID(Context context) {
        return context.getPackageName();
    }

    public static String getOSVersion() {
        return DeviceUtil.getOSVersion();
    }

    public static String getAndroidID(Context context) {
        return DeviceUtil.getAndroidId(context);
    }

    public static String getImei(Context context) {
        return DeviceUtil.getImei(context);
    }

    public static String isJailbreak() {
        return DeviceUtil.isJailbreak();
    }

    public static String getMACAddress(Context context) {
        return DeviceUtil.getMacAddress(context);
    }

    public static String getDeviceModel() {
        return DeviceUtil.getDeviceModel();
    }

    public static String getScreenWidth(Context context) {
        return DeviceUtil.getScreenWidth(context);
    }

    public static String getScreenHeight(Context context) {
        return DeviceUtil.getScreenHeight(context);
    }

    public static String getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    public static String getCarrier(Context context) {
        return NetworkUtil.getCarrier(context);
    }

    public static String getLanguage() {
        return DeviceUtil.getDeviceLanguage();
    }

    /**
     * The SIM serial needs a context and READ_PHONE_STATE, and since Android 10 only system apps
     * may read it: always "".
     */
    public static String getSimSerialNumber() {
        return "";
    }

    public static String getTimeZone() {
        return DateUtil.getTimeZone();
    }
}
