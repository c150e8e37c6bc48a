/*
 * Loads the Flagstaff land-cover test area from resources and builds evasion graphs over 35.0 to
 * 35.5 N and 112.0 to 111.5 W. The tests check a path that must keep clear of a watched point,
 * that a waypoint cost is measured in the direction travelled, and that a graph built for the area
 * alone has square cells.
 */
package com.briletec.osppre.evasion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;
import com.briletec.osppre.groundMovement.AreaDataImpl;
import com.briletec.osppre.groundMovement.AreaDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** An evasion path over a small graph of the test area goes from start to end around a watched point. */
public class EvasionGraphTest {

    @Test
    public void bestPathJoinsStartAndEndAvoidingExcludedPoint() throws Exception {
        // The area directory is a relative path, so the test must run from the project root.
        AreaDataImpl area = new AreaDataImpl(new AreaDataManager(new GeotoolsRasterParser()),
                new File("src/test/resources/AreaData/Flagstaff"), "Flagstaff", "National Land Cover Data Base");
        EvasionAlgorithm graph = new EvasionAlgorithm(35.0, 35.5, -112.0, -111.5, 40, 40, area);
        LatLonGeo start = new LatLonGeo(35.42, -111.66), end = new LatLonGeo(35.08, -111.62);
        LatLonGeo watched = new LatLonGeo(35.25, -111.64);

        // Watched points and their values are parallel lists, paired by index, and each holds one
        // entry here.
        PathBuilder path = TestEvasionGraph.findOptimalEvasionPath(start, end, new ArrayList<>(Arrays.asList(watched)),
                new ArrayList<>(Arrays.asList(3000.0)), area, graph);

        assertNotNull(path);
        LatLonGeo[] points = path.getPoints();
        // The ends are checked to within 2 km, not for exact equality with start and end.
        assertTrue(points[0].getDistanceTo(start) < 2000);
        assertTrue(points[points.length - 1].getDistanceTo(end) < 2000);
        // Every point of the path, not only its vertices near the middle, must stay more than 2 km
        // from the watched point.
        for (LatLonGeo p : points)
            assertTrue("passes the watched point at " + p, p.getDistanceTo(watched) > 2000);
    }

    /** A waypoint route's cost is that of going from start to end, not of the way back (uphill is not downhill). */
    @Test
    public void waypointRouteCostIsOfTheWayTaken() throws Exception {
        AreaDataImpl area = new AreaDataImpl(new AreaDataManager(new GeotoolsRasterParser()),
                new File("src/test/resources/AreaData/Flagstaff"), "Flagstaff", "National Land Cover Data Base");
        WaypointsEvasionAlgorithm w = new WaypointsEvasionAlgorithm(35.0, 35.5, -112.0, -111.5, 40, 40, area,
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        LatLonGeo start = new LatLonGeo(35.42, -111.66), end = new LatLonGeo(35.08, -111.62);
        // processCase gives the cost of the first route. getBestPath must run before graph.dist is
        // read, because it fills the distances searched from start.
        double cost = w.processCase(start, end).get(0).totalPdCost;
        w.getBestPath(start, end);
        // The cost must equal the distance to end's nearest vertex to within 1, which shows it was
        // summed from start to end.
        assertEquals(w.graph.dist[w.findClosestVertex(end)], cost, 1);
    }

    /** A graph built for the area itself has cells about as tall as they are wide, whatever the area's aspect. */
    @Test
    public void graphOfTheAreaHasSquareCells() throws Exception {
        AreaDataImpl area = new AreaDataImpl(new AreaDataManager(new GeotoolsRasterParser()),
                new File("src/test/resources/AreaData/Flagstaff"), "Flagstaff", "National Land Cover Data Base");
        LatLonGeo start = new LatLonGeo(35.30, -111.70), end = new LatLonGeo(35.32, -111.68);

        // Passing a null graph makes the search build one for the area itself.
        LatLonGeo[] points = TestEvasionGraph.findOptimalEvasionPath(start, end, new ArrayList<>(), new ArrayList<>(), area, null).getPoints();

        double latStep = Double.MAX_VALUE, lonStep = Double.MAX_VALUE;
        // The loop looks at steps from point 1 up to the next-to-last point, leaving out the first
        // and last points.
        for (int i = 2; i < points.length - 1; i++) {
            // dLat is the north-south part of a step, measured with longitude held fixed, and dLon
            // is the east-west part. Parts under 1 m count as no move on that axis.
            double dLat = points[i].getDistanceTo(new LatLonGeo(points[i - 1].getLatDeg(), points[i].getLonDeg()));
            double dLon = points[i].getDistanceTo(new LatLonGeo(points[i].getLatDeg(), points[i - 1].getLonDeg()));
            if (dLat > 1) latStep = Math.min(latStep, dLat);
            if (dLon > 1) lonStep = Math.min(lonStep, dLon);
        }
        // The smallest moves found serve as cell height and width. For example, 1000 m by 1000 m
        // passes, while 1000 m by 800 m gives a ratio of 1.25 and fails.
        assertEquals(1.0, latStep / lonStep, 0.1);
    }
}
