package com.zaltetra.heartintelligencehelp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtils {

    /**
     * Unix time (seconds, or milliseconds when 13 digits) to "yyyy-MM-dd"; text that is not a
     * number is returned unchanged.
     */
    public static String timesToDate(String time) {
        if (time == null || !time.matches("\\d+")) {
            return time == null ? "" : time;
        }
        long value = Long.parseLong(time);
        if (time.length() <= 10) {
            value *= 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(value));
    }
}
