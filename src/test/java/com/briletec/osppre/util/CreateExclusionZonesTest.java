package com.briletec.osppre.util;

import static org.junit.Assert.assertEquals;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.lang.reflect.Method;

import org.junit.Test;

/** A KML polygon becomes the centre and radius of its smallest enclosing circle. */
public class CreateExclusionZonesTest {

    @Test
    public void squareGivesCircleThroughItsCorners() throws Exception {
        Method circle = CreateExclusionZones.class.getDeclaredMethod("getCenterAndRadius2", String.class);
        circle.setAccessible(true);
        // A closed KML ring (lon,lat), the first point repeated at the end.
        String[] out = ((String) circle.invoke(null, "-111.01,35.01 -110.99,35.01 -110.99,34.99 -111.01,34.99 -111.01,35.01")).split(",");

        LatLonGeo center = new LatLonGeo(Double.parseDouble(out[0]), Double.parseDouble(out[1]));
        double radius = Double.parseDouble(out[2]);
        assertEquals(0, center.getDistanceTo(new LatLonGeo(35.0, -111.0)), 5);
        assertEquals(center.getDistanceTo(new LatLonGeo(35.01, -111.01)), radius, 5);
    }
}
