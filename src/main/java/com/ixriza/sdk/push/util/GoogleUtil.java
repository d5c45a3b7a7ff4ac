/*
 * Reports whether Google Play services can be used on the device.
 */
package com.ixriza.sdk.push.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixriza.sdk.base.utils.LogUtil;

public class GoogleUtil {

    /**
     * 检查 Google Service 是否手机支持
     */
    public static boolean checkPlayServices(Context context) {

        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            // SERVICE_VERSION_UPDATE_REQUIRED counts as usable along with SUCCESS, so an installed
            // but outdated services app still gives true; any other code is logged and gives
            // false.
            if (resultCode != ConnectionResult.SUCCESS && resultCode != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                LogUtil.d("checkPlayServices(IxriZaSupport.java:100)-->>手机Google Service不可用");
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception from the availability check is printed and treated as unavailable.
        return false;

    }

}
