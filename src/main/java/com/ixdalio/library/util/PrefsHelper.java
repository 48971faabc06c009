/*
 * Static helpers that read and write booleans and strings in a private SharedPreferences file
 * named by the caller, opening it by name on each call.
 */
package com.ixdalio.library.util;

import android.content.Context;

/**
 * Values in named preference files.
 */
public class PrefsHelper {

    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        // commit writes synchronously on the calling thread, so the value is stored by the time
        // the method returns.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
