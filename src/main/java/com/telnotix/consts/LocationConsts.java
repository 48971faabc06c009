package com.telnotix.consts;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The user's last known location, shared by the screens, and the screens that depend on it.
 */
public class LocationConsts {

    /** A screen whose content depends on the user's location. */
    public interface ReceiverRegistrar {
    }

    /** Longitude, latitude. */
    public static double[] coordinates = new double[2];

    /** Province, city, address. */
    public static String[] addressInfo = new String[3];

    /** The screens registered, held weakly. */
    public static final Set<ReceiverRegistrar> registrars =
            Collections.newSetFromMap(new WeakHashMap<ReceiverRegistrar, Boolean>());

    /**
     * Held weakly: registering does not keep a screen alive, and it leaves the set once nothing
     * else refers to it. Registering the same screen twice keeps one entry.
     */
    public static void register(ReceiverRegistrar registrar) {
        registrars.add(registrar);
    }
}
