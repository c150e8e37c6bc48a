// Stand-in for the map host's renderer: keeps the camera's focus point and resolution (meters per pixel).
package com.galdetix.map;

import com.galdetix.coremap.maps.coords.GeoPoint;

public class MapRenderer3 {
    private GeoPoint focus = new GeoPoint(0, 0);
    private double resolution = 1000;

    public GeoPoint getFocus() { return focus; }
    public double getResolution() { return resolution; }

    void setFocus(GeoPoint focus) { this.focus = focus; }
    void setResolution(double resolution) { this.resolution = resolution; }
}
