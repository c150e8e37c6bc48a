package com.bbn.landsar.geospatial;

import java.io.Serializable;
import java.util.List;

import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * An area bounded by a polygon (vertices in order) that the lost person does not enter.
 */
public class PolygonalExclusionZone implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<LatLonGeo> vertices;

    private PolygonalExclusionZone() {
    }

    public PolygonalExclusionZone(List<LatLonGeo> vertices) {
        this.vertices = vertices;
    }

    public List<LatLonGeo> getVertices() {
        return vertices;
    }

    /** True if p lies inside any of the zones. */
    public static boolean pointInsideSet(List<PolygonalExclusionZone> zones, LatLonGeo p) {
        if (zones != null) {
            for (PolygonalExclusionZone z : zones) {
                if (z.isInside(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Even-odd ray test in degrees. */
    public boolean isInside(LatLonGeo p) {
        boolean inside = false;
        double x = p.getLonDeg(), y = p.getLatDeg();
        for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
            double xi = vertices.get(i).getLonDeg(), yi = vertices.get(i).getLatDeg();
            double xj = vertices.get(j).getLonDeg(), yj = vertices.get(j).getLatDeg();
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
