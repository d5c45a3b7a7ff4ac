package com.ixriza.sdk.utils;

public class TimeUtil {

    /**
     * Formats the time elapsed since startTimeMillis, in epoch milliseconds. Example: 75250 ms gives
     * "1分钟15秒250毫秒". Anything under 1000 ms is printed as milliseconds only.
     */
    public static String testDate(long startTimeMillis) {
        long currentTime = System.currentTimeMillis();
        long between = currentTime - startTimeMillis;

        long ms   = between % 1000;
        long ss   = between / 1000;
        long mi   = ss / 60;

        if(between < 1000) {
            return between + "毫秒";
        }

        if(between >= 1000 && between <= 60000) {
            return ss + "秒" + ms%1000 + "毫秒";
        }

        if(between > 60000 && between <= 60000 * 60) {
            return mi + "分钟" + between%60000/1000 + "秒" + ms%1000 + "毫秒";
        }

        return "0"+"毫秒";
    }

    /**
     * 获取当前系统时间,秒
     */
    public static String getCurrentTimeBySecond() {
        String currentTime = System.currentTimeMillis() + "";
        // The millisecond timestamp is 13 digits, so the first 10 digits are whole seconds.
        // Example: "1234567890123" becomes "1234567890".
        if (currentTime.length() > 10) {
            currentTime = currentTime.substring(0, 10);
        }
        return currentTime;
    }

}
