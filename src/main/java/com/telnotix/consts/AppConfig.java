package com.telnotix.consts;

/**
 * App-wide settings.
 */
public class AppConfig {

    /** AppLog writes only while this is true. */
    public static boolean isDebug = true;
}
