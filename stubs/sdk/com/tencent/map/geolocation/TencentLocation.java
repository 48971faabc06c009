/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which cannot be had here.
 * A location fix as the SDK reports it.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;

    double getLatitude();

    double getLongitude();

    String getProvince();

    String getCity();

    String getAddress();
}
