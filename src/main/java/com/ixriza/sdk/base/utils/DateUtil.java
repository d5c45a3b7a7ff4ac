package com.ixriza.sdk.base.utils;

import android.test.AndroidTestCase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类
 *
 */
public class DateUtil extends AndroidTestCase {

    public static final String OMT_PATTERN = "MM/dd HH:mm";
    public static final String YEAR_MONTH_DAY = "yyyy/MM/dd";
    public static final String HH_mm = "HH:mm";
    public static final String YEAR_MONTH_DAY_AR = "MM/dd/yyyy";
    /**
     * Durations in milliseconds, e.g. ONEDAY = 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static final long ONEDAY = 86400000;
    public static final long ONEHOUR = 3600000;
    public static final long ONEMINUTE = 60000;

    /**
     * 日期格式
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getTimeZone() {
        // Returns the short standard-time name in the default locale, ignoring daylight saving.
        return TimeZone.getDefault().getDisplayName(false, 0);
    }

    public static String getDateStr(long d, String format, Locale locale) {
        // A timestamp of 0 counts as "no date" and gives "", not the epoch.
        if (d == 0)
            return "";
        return dateToString(intToDate(d), format, locale);
    }

    /**
     * 毫秒时间戳转换为Date
     *
     * @param date
     * @return Date
     */
    public static Date intToDate(long date) {
        long time = date;
        Date curDate = new Date(time);
        return curDate;
    }

    /**
     * 时间转换为字符串, format为空时格式为yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return String
     */
    public static String dateToString(Date date, String format, Locale locale) {
        if (format == null || "".equals(format)) {
            format = PATTERN;
        }
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sf = new SimpleDateFormat(format, locale);
        return sf.format(date);
    }

}
