/*
 * Runs the example motion model with search evaluation on 500 start points at (0, 0) inside a box
 * of 0.1 degrees on each side. It then checks that a search of the eastern half at hour 6 removes
 * exactly the eastern mass. MotionModelManager and AreaData are dynamic proxies: the manager grids
 * weighted points on a 20 x 20 ContainmentMappingInternalRep and answers every other call with a
 * temporary file, and the area answers every call with BOX. The share of paths lying east at hour
 * 6 is then compared with the cumulative Pd, the reweighted distribution and the containment map.
 */
package com.bbn.landsar.motionmodel.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.MotionModelInput;
import com.bbn.landsar.motionmodel.MotionModelManager;
import com.bbn.landsar.motionmodel.MotionModelResult;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.bbn.landsar.searchtheory.ContainmentMappingInternalRep;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.search.LatLonAlignedRectangleSearch;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.Test;

/** The example model's distribution in an instance's state, before and after a search of half the area. */
public class ExampleMotionModelPluginWithSearchEvalTest {

    /**
     * Model start and the search time six hours later, both in epoch milliseconds.
     */
    private static final long START = 1700000000000L;
    private static final long HOUR_6 = START + 6 * 3600000L;
    private static final BoundingBox BOX = new BoundingBox(0.1, -0.1, 0.1, -0.1);

    /**
     * Each proxied manager call other than the gridding gets a new temporary file, deleted when
     * the JVM exits.
     */
    private static File tempFile() throws Exception {
        File file = File.createTempFile("model", ".ser");
        file.deleteOnExit();
        return file;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void searchOfTheEastHalfRemovesItsMassAndCountsAsItsPd() throws Exception {
        // the manager grids points as LandSARMotionModelManagerPlugin does, 20 x 20 cells here
        MotionModelManager manager = (MotionModelManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { MotionModelManager.class }, (proxy, method, args) -> method.getName()
                        .equals("createArrayFromWeightedPointsList")
                                ? new ContainmentMappingInternalRep((BoundingBox) args[0], 20, 20,
                                        (List<LatLonGeo>) args[1], (List<Double>) args[2]).getCellProbs()
                                : tempFile());
        // Every AreaData method returns BOX whatever it is asked, so only calls declared to return
        // a BoundingBox get a usable answer.
        AreaData area = (AreaData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { AreaData.class }, (proxy, method, args) -> BOX);
        ExampleMotionModelPluginWithSearchEval plugin = new ExampleMotionModelPluginWithSearchEval();
        plugin.setName("Example Motion Model With Search");
        plugin.setMotionModelManager(manager);

        Map<String, Object> params = new HashMap<>();
        params.put("random seed", 1L);
        UUID lpiId = UUID.randomUUID();
        MotionModelResult result = plugin.generateInitialDistribution(new MotionModelInput(lpiId,
                new UserEnteredGeospatialData(null, null, null, null), area, params,
                ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous,
                        TimeZone.getTimeZone("UTC")),
                START, Collections.nCopies(500, new LatLonGeo(0, 0)), new StatusUpdateMessage()));
        assertTrue(result.validate().isValid());
        // Thirteen distributions are expected. The test then takes index 6 of each path as that
        // path's point at HOUR_6.
        assertEquals(13, result.getInitialDistribution().size());

        // Each of the 500 paths counts as 1/500, so eastShare is the fraction of paths at
        // longitude >= 0 at hour 6. The 0.3 to 0.7 bound only checks that the paths spread to both
        // sides.
        double eastShare = 0;
        for (Path path : result.getPaths()) {
            eastShare += path.getPoints().get(6).getLonDeg() >= 0 ? 1.0 / 500 : 0;
        }
        assertTrue(eastShare > 0.3 && eastShare < 0.7);

        MultiScenarioState state = new MultiScenarioState(UUID.randomUUID(), plugin, result);
        // Covers latitudes -0.1 to 0.1 and longitudes 0 to 0.1, the eastern half of BOX, with 1.0
        // as its value, at HOUR_6.
        LatLonAlignedRectangleSearch east = new LatLonAlignedRectangleSearch(new LatLonGeo(-0.1, 0),
                new LatLonGeo(0.1, 0.1), 1.0, HOUR_6, null);
        state.addSearch(east);

        // The one search's cumulative Pd must equal exactly the mass lying inside it.
        assertEquals(eastShare, state.calcCumulativePd(Collections.singleton(east)), 1e-9);
        // After the search, every eastern point must weigh exactly 0 and the remaining weights
        // must still sum to 1.
        DistOrMap after = state.genDistributionAtTimeWithSearches(HOUR_6);
        double total = 0;
        for (int i = 0; i < after.distribution.getPoints().size(); i++) {
            double w = after.distribution.getWeights().get(i);
            total += w;
            if (after.distribution.getPoints().get(i).getLonDeg() >= 0) {
                assertEquals(0, w, 0);
            }
        }
        assertEquals(1, total, 1e-9);

        // In the 20 x 20 map over BOX, columns 10 to 19 are the eastern half. They must be empty
        // while the whole map still sums to 1.
        ContainmentMap map = state.genContainmentMappingWithSearches(HOUR_6, 0.1, -0.1, -0.1, 0.1, 20, 20);
        double mapTotal = 0;
        for (double[] row : map.getCellProbs()) {
            for (int j = 0; j < row.length; j++) {
                mapTotal += row[j];
                if (j >= 10) {
                    assertEquals(0, row[j], 0);
                }
            }
        }
        assertEquals(1, mapTotal, 1e-9);
    }
}
