/*
 * Stand-in for the Tencent map SDK, which cannot be had here: the map is not drawn; TencentMap keeps
 * its markers, circles, centre and zoom.
 */
package com.tencent.mapsdk.raster.model;

/** A marker's icon: a drawable resource, or 0 for the default marker. */
public class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
