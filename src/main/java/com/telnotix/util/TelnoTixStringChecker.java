package com.telnotix.util;

/**
 * Checks and conversions of entered or received strings.
 */
public class TelnoTixStringChecker {

    /** The number in a text; 0 when the text holds none. */
    public static float toFloat(String text) {
        try {
            // Null, blank or non-numeric text all give 0, because NullPointerException and
            // NumberFormatException are caught.
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A coordinate in degrees, such as "31.2304". */
    public static double convertDegree(String degree) {
        // There is no fallback here. Null throws NullPointerException and non-numeric text throws
        // NumberFormatException.
        return Double.parseDouble(degree.trim());
    }

    /** Whether the length lies between min and max, both included; null is length 0. */
    public static boolean isLengthBetween(String text, int min, int max) {
        int length = text == null ? 0 : text.length();
        return length >= min && length <= max;
    }
}
