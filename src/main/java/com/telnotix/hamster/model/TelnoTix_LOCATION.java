package com.telnotix.hamster.model;

/**
 * A point given as longitude and latitude texts, with the distance to it where known.
 */
public class TelnoTix_LOCATION {

    /**
     * Coordinates stay texts that are fixed once built. Nothing here parses them or checks their
     * range.
     */
    private final String longitude;
    private final String latitude;
    private final String distance;

    /**
     * Without a distance, getDistance returns null.
     */
    public TelnoTix_LOCATION(String longitude, String latitude) {
        this(longitude, latitude, null);
    }

    public TelnoTix_LOCATION(String longitude, String latitude, String distance) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDistance() {
        return distance;
    }
}
