package com.telnotix.consts;

/**
 * The user's last known location, shared by the screens.
 */
public class LocationConsts {

    /** Longitude, latitude. */
    public static double[] coordinates = new double[2];

    /** Province, city, address. */
    public static String[] addressInfo = new String[3];
}
