package com.zaltetra.heartintelligencehelp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times in the server's "yyyy-MM-dd HH:mm:ss" form.
 */
public class TimeUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static String getTime(long millis) {
        return new SimpleDateFormat(PATTERNS[0], Locale.CHINA).format(new Date(millis));
    }

    /**
     * @return -1 when a is before b, 1 when after, 0 when equal or either cannot be read
     */
    public static int compareTime(String a, String b) {
        Date dateA = parse(a);
        Date dateB = parse(b);
        if (dateA == null || dateB == null) {
            return 0;
        }
        return Integer.signum(dateA.compareTo(dateB));
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
