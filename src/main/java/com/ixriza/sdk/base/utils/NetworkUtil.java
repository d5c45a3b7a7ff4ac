/*
 * Reads connection and SIM details from system services for report fields. Each method wraps its
 * whole body in a catch of Throwable and turns any failure into the empty string, including a null
 * service or a refused call. Callers can put the results straight into reports without checks.
 */
package com.ixriza.sdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network facts for reports. No method throws: what can't be read is "".
 */
public class NetworkUtil {

    /**
     * "WIFI", "2G", "3G", "4G", "5G" or "MOBILE" (other cellular), "" without a connection.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Having no active network and having one that is not yet connected both count as no
            // connection.
            if (info == null || !info.isConnected()) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // A type that is neither Wi-Fi nor mobile reports the system's own type name rather
            // than a generation label, or "" if that name is null.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return info.getTypeName() == null ? "" : info.getTypeName();
            }
            // Maps the radio subtype to a generation: for example, HSPA gives "3G" and LTE gives
            // "4G". A subtype not listed here, unknown ones included, falls to "MOBILE".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "MOBILE";
            }
        } catch (Throwable e) {
            // Any failure, such as a null ConnectivityManager, ends here as "".
            return "";
        }
    }

    /**
     * The SIM operator's code (MCC + MNC, e.g. "310260"), "" without a SIM.
     */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager is treated like a missing operator and gives "".
            String operator = manager == null ? null : manager.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The SIM operator's name, "" without a SIM.
     */
    public static String getCarrierName(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null name from the service gives "", the same as having no SIM.
            String name = manager == null ? null : manager.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Throwable e) {
            return "";
        }
    }
}
