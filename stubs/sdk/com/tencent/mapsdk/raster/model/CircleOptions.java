/*
 * Stand-in for the Tencent map SDK, which cannot be had here: the map is not drawn; TencentMap keeps
 * its markers, circles, centre and zoom.
 */
package com.tencent.mapsdk.raster.model;

public class CircleOptions {

    public LatLng center;
    public double radius;
    public int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * Ignored in this stub; the real option sets the outline width.
     */
    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
