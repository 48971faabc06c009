/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which cannot be had here.
 * The device is simulated: a registered listener is told, on the main looper, at once and then
 * every request interval, the location set in deviceLocation, or the error noFixError when none
 * is set.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

    /** The location the simulated device reports; null for no fix. */
    public static TencentLocation deviceLocation;
    /** The error code reported while there is no fix. */
    public static int noFixError = TencentLocation.ERROR_NETWORK;

    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                TencentLocation location = deviceLocation;
                listener.onLocationChanged(location, location != null ? TencentLocation.ERROR_OK : noFixError,
                        location != null ? "" : "no fix");
                handler.postDelayed(this, request.interval);
            }
        };
        updates.put(listener, report);
        handler.post(report);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report = updates.remove(listener);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    /** A fix of the simulated device. */
    public static class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String province;
        private final String city;
        private final String address;

        public Fix(double latitude, double longitude, String province, String city, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.address = address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }
    }
}
