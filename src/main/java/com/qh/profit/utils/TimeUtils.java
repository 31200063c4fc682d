package com.qh.profit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a time text as "yyyy-MM-dd HH:mm". The text may be a date ("yyyy-MM-dd HH:mm:ss",
 * "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd") or epoch milliseconds (or seconds).
 */
public class TimeUtils {
    private static final String OUT_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String[] IN_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static String formatMillis(long time) {
        // Ten digits or fewer are taken as seconds.
        if (time > 0 && time < 100000000000L) {
            time = time * 1000;
        }
        return new SimpleDateFormat(OUT_PATTERN, Locale.CHINA).format(new Date(time));
    }

    /**
     * Text that is not a known date is shown unchanged; null gives "".
     */
    public static String formatDateString(String time) {
        if (time == null) {
            return "";
        }
        String text = time.trim();
        if (text.matches("\\d{9,13}")) {
            return formatMillis(Long.parseLong(text));
        }
        for (String pattern : IN_PATTERNS) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.CHINA);
                in.setLenient(false);
                Date date = in.parse(text);
                return new SimpleDateFormat(OUT_PATTERN, Locale.CHINA).format(date);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return text;
    }
}
