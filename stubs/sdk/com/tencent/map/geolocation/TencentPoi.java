/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which cannot be had here.
 * A place near a location fix.
 */
package com.tencent.map.geolocation;

public interface TencentPoi {

    String getName();

    String getAddress();
}
