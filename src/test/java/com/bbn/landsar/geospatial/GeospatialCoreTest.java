/*
 * Each test builds small inputs whose results can be worked by hand, such as one-degree steps from
 * (0, 0) or a 10 km box, and compares them within a tolerance sized to that arithmetic. No test
 * shares state with another.
 */
package com.bbn.landsar.geospatial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bbn.roger.osppre.api.PointOfInterest;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreApiUtils;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.roads_and_trails.RoadsAndTrailsAdditionalData;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.Test;

/** Geodesy, the area-size rule of AreaDataManager, and LatLonGeo in the API's JSON. */
public class GeospatialCoreTest {

    /** One degree of arc on the 6371008.8 m sphere: 6371008.8 * pi / 180. */
    private static final double DEGREE_M = 111195.08;

    @Test
    public void distanceAzimuthAndDisplacementMatchHandValues() {
        LatLonGeo origin = new LatLonGeo(0, 0);
        // One degree north, or one degree east along the equator, is a one-degree great-circle arc
        // either way, so both give DEGREE_M to within a centimetre.
        assertEquals(DEGREE_M, origin.getDistanceTo(new LatLonGeo(1, 0)), 0.01);
        assertEquals(DEGREE_M, origin.getDistanceTo(new LatLonGeo(0, 1)), 0.01);
        // azimuths in radians clockwise from north
        assertEquals(Math.PI / 2, origin.getAzimuthTo(new LatLonGeo(0, 1)), 1e-12);
        // Due south is pi, half a turn from north.
        assertEquals(Math.PI, origin.getAzimuthTo(new LatLonGeo(-1, 0)), 1e-12);
        // From (0, 1) the origin lies due west, three quarters of a turn clockwise.
        assertEquals(3 * Math.PI / 2, origin.getAzimuthFrom(new LatLonGeo(0, 1)), 1e-12);
        // Moving one degree of arc due east along the equator should change longitude by exactly
        // one degree and leave latitude at 0.
        LatLonGeo east = origin.displacedBy(DEGREE_M, Math.PI / 2);
        assertEquals(0.0, east.getLatDeg(), 1e-9);
        assertEquals(1.0, east.getLonDeg(), 1e-6);
        // at 60 degrees north a degree of longitude is half as long
        assertEquals(DEGREE_M / 2, new BoundingBox(60.5, 59.5, 1, 0).calcEwExtent(), 1.0);
    }

    @Test
    public void smallBoxesAreGrownToTheMinimumArea() {
        // Extents are in metres and the sides are given in kilometres, so the box spans 5 km on
        // each side of (45, -110). That is 0.045 degrees of latitude, which puts 45.04 inside and
        // 45.05 (about 5560 m) outside. At 45 degrees north, 0.06 degrees of longitude is about
        // 4717 m, which is inside.
        BoundingBox small = new BoundingBox(new LatLonGeo(45, -110), 10, 10);
        assertEquals(10000.0, small.calcNsExtent(), 1e-6);
        assertTrue(small.contains(new LatLonGeo(45.04, -110.06)));
        assertFalse(small.contains(new LatLonGeo(45.05, -110)));
        assertFalse(AreaDataManager.meetsMinimumBoundingBoxContraints(small));

        // ensureMinSize makes both extents 20000 m. Containment holds in one direction only, which
        // shows the new box covers the old one and is strictly larger.
        BoundingBox grown = AreaDataManager.ensureMinSize(small);
        assertEquals(20000.0, grown.calcNsExtent(), 1e-6);
        assertEquals(20000.0, grown.calcEwExtent(), 1e-6);
        assertTrue(grown.contains(small));
        assertFalse(small.contains(grown));
    }

    @Test
    public void latLonGeoRoundTripsThroughTheApiMapper() throws Exception {
        // The API mapper writes LatLonGeo by its radian fields, so the JSON has latRad and no
        // latDeg. Reading it back must still give the degrees to 1e-12 and the altitude exactly.
        ObjectMapper mapper = OsppreApiUtils.buildObjectMapper();
        PointOfInterest poi = new PointOfInterest();
        poi.setPosition(new LatLonGeo(48.65, -117.6, 812.0));

        String json = mapper.writeValueAsString(poi);
        assertTrue(json, json.contains("\"latRad\""));
        assertFalse(json, json.contains("latDeg"));

        LatLonGeo back = mapper.readValue(json, PointOfInterest.class).getPosition();
        assertEquals(48.65, back.getLatDeg(), 1e-12);
        assertEquals(-117.6, back.getLonDeg(), 1e-12);
        assertEquals(812.0, back.getAltitude(), 0.0);
    }

    @Test
    public void landcoverExceptionTellsTheUserWhatFailed() {
        // A message-only exception reports its message unchanged. One built from an IOException
        // puts the URL and a colon before the cause's message.
        assertEquals("There is no landcover metadata!",
                new AbstractLandCoverData.LandcoverException("There is no landcover metadata!", "").getErrorForUser());
        assertEquals("http://lc.example/wms: Connection refused", new AbstractLandCoverData.LandcoverException(
                new java.io.IOException("Connection refused"), "http://lc.example/wms").getErrorForUser());
    }

    @Test
    public void anAppendedPathAddsItsLengthAndTheJoin() {
        // Two one-degree legs on the equator, plus the one-degree join from (0, 1) to (0, 2), give
        // 3 * DEGREE_M.
        PathBuilder path = new PathBuilder(new LatLonGeo(0, 0), new LatLonGeo(0, 1));
        path.appendPath(new PathBuilder(new LatLonGeo(0, 2), new LatLonGeo(0, 3)));
        assertEquals(3 * DEGREE_M, path.getPathLength(), 0.1);
    }

    @Test
    public void aLocationOutsideTheRoadsAndTrailsDataIsNoRoad() {
        // A 2 x 2 grid of ones bounded by latitudes 60 to 61 and longitudes -151 to -150. (60.5,
        // -150.5) falls in a road cell, while latitude 62 lies outside the grid and counts as no
        // road.
        RoadsAndTrailsAdditionalData roads = new RoadsAndTrailsAdditionalData(RoadsAndTrailsMetaData.getDefaultMetaData(),
                new int[][] {{1, 1}, {1, 1}}, null, 60, 61, -151, -150, 2, 2);
        assertTrue(roads.isRoadOrTrail(new LatLonGeo(60.5, -150.5)));
        assertFalse(roads.isRoadOrTrail(new LatLonGeo(62, -150.5)));
    }
}
