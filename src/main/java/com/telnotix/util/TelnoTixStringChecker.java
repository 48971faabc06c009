package com.telnotix.util;

/**
 * Checks and conversions of entered or received strings.
 */
public class TelnoTixStringChecker {

    /** Whether the length lies between min and max, both included; null is length 0. */
    public static boolean isLengthBetween(String text, int min, int max) {
        int length = text == null ? 0 : text.length();
        return length >= min && length <= max;
    }
}
