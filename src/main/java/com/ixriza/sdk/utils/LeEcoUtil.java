/*
 * Tests whether Build.BRAND equals exactly "LeEco" through StringUtil.equals.
 */
package com.ixriza.sdk.utils;

import android.os.Build;

public class LeEcoUtil {

    public static boolean isLeEco() {
        String brand = Build.BRAND;
        if (StringUtil.equals(brand, "LeEco")) {
            return true;
        } else {
            return false;
        }
    }

}
