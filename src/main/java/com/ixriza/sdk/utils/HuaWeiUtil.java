/*
 * Reports EMUI when the EMUI API-level system property reads as non-empty; sIsEmui caches the
 * answer, with null meaning not yet checked.
 */
package com.ixriza.sdk.utils;

public class HuaWeiUtil {


    private static Boolean sIsEmui;

    public static boolean isEmui() {
        if (null == sIsEmui) {
            if (!StringUtil.isEmpty(DeviceUtil.getSystemProperty("ro.build.hw_emui_api_level"))) {
                sIsEmui = new Boolean(true);
            } else {
                sIsEmui = new Boolean(false);
            }
        }
        return sIsEmui;
    }

}
