/*
 * Stand-in for the Tencent map SDK, which cannot be had here: the map is not drawn; TencentMap keeps
 * its markers, circles, centre and zoom.
 */
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

    String title;
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Ignores the anchor; the Tencent SDK uses it as the point of the icon that sits on the
     * position.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
