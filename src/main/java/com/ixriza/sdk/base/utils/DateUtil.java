/*
 * Formats timestamps for display: a relative "time ago" label for recent times and fixed-pattern
 * date strings otherwise, plus the default time zone's short name. Every formatting call builds a
 * new SimpleDateFormat with the given locale.
 */
package com.ixriza.sdk.base.utils;

import android.content.Context;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类
 *
 */
public class DateUtil {

    public static final String OMT_PATTERN = "MM/dd HH:mm";
    public static final String YEAR_MONTH_DAY = "yyyy/MM/dd";
    public static final String HH_mm = "HH:mm";
    public static final String YEAR_MONTH_DAY_AR = "MM/dd/yyyy";
    /**
     * Millisecond spans: 24·60·60·1000, 60·60·1000 and 60·1000.
     */
    public static final long ONEDAY = 86400000;
    public static final long ONEHOUR = 3600000;
    public static final long ONEMINUTE = 60000;

    /**
     * 日期格式
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Short display name (style 0 is TimeZone.SHORT) of the device's default zone, ignoring
     * daylight saving time.
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getDisplayName(false, 0);
    }

    /**
     * How long ago time (in seconds) was, in the context's language: under a minute (future times
     * included) "just now", then minutes, then hours; from one day on the date as "MM/dd HH:mm"
     * (ar-SA for Arabic, else English).
     */
    public static String getOMTFormatTime(Context context, long time) {
        // time is in seconds while the clock is in milliseconds, so it is scaled by 1000; a future
        // time gives a negative count and lands in the first branch.
        long count = System.currentTimeMillis() - time * 1000L;
        if (count < ONEMINUTE) {
            return context.getString(R.string.sdk_post_time_for_just_now_info);
        } else if (count < ONEHOUR) {
            // Integer division floors: a count of 150000 ms gives 2 minutes.
            int minute = (int) (count / ONEMINUTE);
            return minute == 1 ? context.getString(R.string.sdk_post_time_for_one_minute_ago_info)
                    : StringUtil.documentReplace(context.getString(R.string.sdk_post_time_for_more_minutes_ago_info), minute);
        } else if (count < ONEDAY) {
            // Likewise 7199999 ms gives 1 hour, which takes the singular string.
            int hour = (int) (count / ONEHOUR);
            return hour == 1 ? context.getString(R.string.sdk_post_time_for_one_hour_ago_info)
                    : StringUtil.documentReplace(context.getString(R.string.sdk_post_time_for_more_hours_ago_info), hour);
        }
        Locale locale = "ar".equals(context.getResources().getConfiguration().locale.getLanguage())
                ? new Locale("ar", "SA") : Locale.ENGLISH;
        return getDateStr(time * 1000L, OMT_PATTERN, locale);
    }

    /**
     * A zero timestamp is treated as unset and yields "" instead of the epoch date.
     */
    public static String getDateStr(long d, String format, Locale locale) {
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
        return new Date(date);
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
        // A new formatter per call keeps the non-thread-safe SimpleDateFormat from being shared
        // between threads.
        SimpleDateFormat sf = new SimpleDateFormat(format, locale);
        return sf.format(date);
    }

}
