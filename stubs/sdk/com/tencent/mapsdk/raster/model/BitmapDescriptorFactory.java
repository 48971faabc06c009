/*
 * Stand-in for the Tencent map SDK, which cannot be had here: the map is not drawn; TencentMap keeps
 * its markers, circles, centre and zoom.
 */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
