package com.telnotix.util;

import android.content.Context;

/**
 * String values in named preference files.
 */
public class PreferenceUtil {

    public static void savePreference(Context context, String fileName, String key, String value) {
        // commit writes synchronously before returning, so a read right after this sees the value.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * A missing key reads as an empty string.
     */
    public static String getPreference(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }
}
