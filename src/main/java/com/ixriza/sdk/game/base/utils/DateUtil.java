/*
 * Formats timestamps for display. getOMTFormatTime turns a time in seconds into a localized
 * relative age for recent times and into a month/day clock string for older ones. The other
 * helpers render millisecond times with a pattern and a locale.
 */
package com.ixriza.sdk.game.base.utils;


import com.ixriza.sdk.game.base.R;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.gamecore.IxriZaLanguage;
import com.ixriza.sdk.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String OMT_PATTERN = "MM/dd HH:mm";
    public static final String YEAR_MONTH_DAY = "yyyy/MM/dd";
    public static final String YEAR_MONTH_DAY_AR = "MM/dd/yyyy";
    public static final String HH_mm = "HH:mm";
    public static final long ONEHOUR = 60 * 60 * 1000;
    public static final long ONEDAY = ONEHOUR * 24;
    public static final long ONEMINUTE = 60 * 1000 ;

    /**
     * time is in seconds and is compared with the current clock in milliseconds, so a future time
     * gives a negative count and the just-now text. The texts come from IxriZaGame.GAME_ACTIVITY,
     * which must be set. Example: 150 seconds ago gives count 150000, minute 2, and the
     * many-minutes text filled with 2.
     */
    public static String getOMTFormatTime(long time) {
        long count = System.currentTimeMillis() - time * 1000l;
        if (count < ONEMINUTE) {
            return IxriZaGame.GAME_ACTIVITY.getString(R.string.game_post_time_for_just_now_info);
        } else if (count >= ONEMINUTE && count < ONEHOUR) {
            int minute = (int)(count/ONEMINUTE);
            if (minute == 1) {
                return IxriZaGame.GAME_ACTIVITY.getString(R.string.game_post_time_for_one_minute_ago_info);
            } else {
                return StringUtil.documentReplace(IxriZaGame.GAME_ACTIVITY.getString(R.string.game_post_time_for_more_minutes_ago_info), minute);
            }
        } else if (count >= ONEHOUR && count < ONEDAY) {
            int hour = (int)(count/ONEHOUR);
            if (hour == 1) {
                return IxriZaGame.GAME_ACTIVITY.getString(R.string.game_post_time_for_one_hour_ago_info);
            } else {
                return StringUtil.documentReplace(IxriZaGame.GAME_ACTIVITY.getString(R.string.game_post_time_for_more_hours_ago_info), hour);
            }
        } else {
            // Times a day old or more use MM/dd HH:mm, with a Saudi Arabic locale when the game
            // language is Arabic and English otherwise.
            String format = OMT_PATTERN;
            Locale locale;
            if(IxriZaGame.LANGUAGE == IxriZaLanguage.ARABIC) {
                locale = new Locale("ar", "SA");
            } else {
                locale = Locale.ENGLISH;
            }
            return getDateStr(time * 1000l , format,locale);
        }
    }

    public static String getDateStr(long time , String formatStr,Locale locale){
        // Zero means no time and gives an empty string.
        if (time == 0 ) {
            return "";
        }
        Date date = intToDate(time);
        String dateStr = dateToString(date, formatStr,locale);
        return dateStr;
    }

    /**
     * The value is handed to Date as milliseconds.
     */
    public static Date intToDate(long secondTimestamp) {
        return new Date(secondTimestamp);
    }

    public static String dateToString(Date date,String pattern, Locale locale) {
        String formatPattern = pattern;
        if (pattern == null || "".equals(pattern)) {
            formatPattern = PATTERN;
        }

        // A new formatter is built per call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat formatter = new SimpleDateFormat(formatPattern, locale);
        return formatter.format(date);
    }



}
