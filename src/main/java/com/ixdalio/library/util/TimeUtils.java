package com.ixdalio.library.util;

/**
 * Time string
 *
 */
@SuppressWarnings("unused")
public class TimeUtils {

    /**
     * Format int time to string.
     * @param time time (second)
     * @return formatted time
     */
    public static String formatTime(int time) {
        // Zero and negative seconds both give "00:00".
        if (time <= 0) {
            return "00:00";
        } else {
            // Minutes are not capped at 60. For example, 125 gives "02:05" and 3725 gives "62:05".
            int minute = time / 60;
            int second = time - minute * 60;
            return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        }
    }
}
