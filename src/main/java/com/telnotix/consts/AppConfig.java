package com.telnotix.consts;

/**
 * App-wide settings.
 */
public class AppConfig {

    /** AppLog writes only while this is true. */
    public static boolean isDebug = true;

    /** Base URL of the shop API; each request path is appended to it. */
    public static String serverUrl = "http://localhost:8080/";
}
