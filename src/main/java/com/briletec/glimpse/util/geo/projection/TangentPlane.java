package com.briletec.glimpse.util.geo.projection;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.glimpse.util.vector.Vector2d;

/**
 * Local flat plane about an origin: x east and y north in metres (azimuthal equidistant,
 * so distance and azimuth from the origin are kept).
 */
public class TangentPlane {

    private final LatLonGeo origin;

    public TangentPlane(LatLonGeo origin) {
        this.origin = origin;
    }

    public Vector2d project(LatLonGeo p) {
        double d = origin.getDistanceTo(p);
        double az = origin.getAzimuthTo(p);
        return new Vector2d(d * Math.sin(az), d * Math.cos(az));
    }

    public LatLonGeo unproject(double x, double y) {
        return origin.displacedBy(Math.hypot(x, y), Math.atan2(x, y));
    }
}
