package com.telnotix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts from one pattern to another, and the countdown arithmetic of the flash sale.
 */
public class DateUtil {

    /** The date text rewritten in another pattern; a text that does not match is kept. */
    public static String format(String value, String fromPattern, String toPattern) {
        try {
            // A new formatter is made on every call because SimpleDateFormat is not thread-safe. A
            // RuntimeException, such as a null value or a bad pattern, also returns the value
            // unchanged.
            return new SimpleDateFormat(toPattern, Locale.CHINA)
                    .format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(value));
        } catch (ParseException | RuntimeException e) {
            return value;
        }
    }

    /**
     * Shared by the countdown methods. Times passed to them must match this pattern exactly, or
     * they fall to the catch.
     */
    private static final String COUNTDOWN = "yyyy/MM/dd HH:mm:ss";

    /**
     * Part of the time left from now to end (both "yyyy/MM/dd HH:mm:ss"): 1 hours, 2 minutes,
     * 3 seconds, two digits each; "00" once the end is reached.
     */
    public static String getCountdownPart(String now, String end, int part) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(COUNTDOWN, Locale.CHINA);
            // Whole seconds left, clamped at zero so a past end gives "00". For example, now
            // 10:00:00 and end 11:02:03 give 3723 s.
            long left = Math.max(0, (format.parse(end).getTime() - format.parse(now).getTime()) / 1000);
            // Any part other than 1 or 2 gives seconds. 3723 s gives 01, 02 and 03. Hours are not
            // wrapped at 24, so 26 hours shows as "26".
            long value = part == 1 ? left / 3600 : part == 2 ? left / 60 % 60 : left % 60;
            return String.format(Locale.CHINA, "%02d", value);
        } catch (ParseException e) {
            return "00";
        }
    }

    /** The countdown time one second on. */
    public static String getNextCountdownTime(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(COUNTDOWN, Locale.CHINA);
            // The time is parsed, moved 1000 ms and formatted again, so minute, hour and day
            // boundaries roll over normally.
            return format.format(new Date(format.parse(time).getTime() + 1000));
        } catch (ParseException e) {
            return time;
        }
    }

    /** 1 when a is after b, -1 when before, 0 when equal (or unreadable), both in the pattern. */
    public static int compareTime(String a, String b, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            return Integer.signum(format.parse(a).compareTo(format.parse(b)));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatToday(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String formatTomorrow(String pattern) {
        // Exactly 24 hours from now in the default time zone. Across a daylight-saving change this
        // can differ from the next calendar date at midnight.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
    }
}
