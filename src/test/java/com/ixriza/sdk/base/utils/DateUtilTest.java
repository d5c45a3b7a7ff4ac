/*
 * Checks getOMTFormatTime with timestamps in seconds: a time in the future reads "Just now", times
 * within hours count whole minutes or hours, and a time three days back is shown as month/day and
 * hour:minute.
 */
package com.ixriza.sdk.base.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void omtFormatTimeCountsMinutesAndHoursThenShowsTheDate() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000;
        // 30 seconds in the future still counts as just now.
        assertEquals("Just now", DateUtil.getOMTFormatTime(app, now + 30));
        // 90 seconds ago gives 1 minute, so the count is rounded down to whole minutes.
        assertEquals("1 minute ago", DateUtil.getOMTFormatTime(app, now - 90));
        // 305 seconds ago gives 5 minutes, and 7205 seconds below gives 2 hours.
        assertEquals("5 minutes ago", DateUtil.getOMTFormatTime(app, now - 5 * 60 - 5));
        assertEquals("2 hours ago", DateUtil.getOMTFormatTime(app, now - 2 * 3600 - 5));
        long old = now - 3 * 86400;
        // Date takes milliseconds, so the seconds are multiplied by 1000, and the expected text is
        // formatted with the same pattern.
        assertEquals(new SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH).format(new Date(old * 1000)),
                DateUtil.getOMTFormatTime(app, old));
    }
}
