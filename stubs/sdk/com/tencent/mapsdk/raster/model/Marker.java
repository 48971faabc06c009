/*
 * Stand-in for the Tencent map SDK, which cannot be had here: the map is not drawn; TencentMap keeps
 * its markers, circles, centre and zoom.
 */
package com.tencent.mapsdk.raster.model;

public class Marker {

    public final String title;
    public final BitmapDescriptor icon;
    private LatLng position;

    public Marker(MarkerOptions options) {
        title = options.title;
        icon = options.icon;
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
