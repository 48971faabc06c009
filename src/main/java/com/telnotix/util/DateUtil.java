package com.telnotix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date texts from one pattern to another, and the countdown arithmetic of the flash sale.
 */
public class DateUtil {

    /** The date text rewritten in another pattern; a text that does not match is kept. */
    public static String format(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.CHINA)
                    .format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(value));
        } catch (ParseException | RuntimeException e) {
            return value;
        }
    }
}
