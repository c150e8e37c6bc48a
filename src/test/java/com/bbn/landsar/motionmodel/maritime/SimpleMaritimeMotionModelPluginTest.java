package com.bbn.landsar.motionmodel.maritime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.Velocity2d;
import com.bbn.landsar.motionmodel.MotionModelInput;
import com.bbn.landsar.motionmodel.MotionModelManager;
import com.bbn.landsar.motionmodel.MotionModelResult;
import com.bbn.landsar.motionmodel.Unit;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData;
import com.bbn.landsar.searchtheory.ContainmentMappingInternalRep;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreApiUtils;
import com.briletec.osppre.graphics.OceanCurrentDataSet;
import com.briletec.osppre.search.LatLonAlignedRectangleSearch;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.Test;

/**
 * The Open Ocean model drifting with the currents of its area data and evaluating a search
 * on its drifted samples, and the movement schedules an instance keeps.
 */
public class SimpleMaritimeMotionModelPluginTest {

    /**
     * Every time in these tests is an offset from this instant, in milliseconds: 3600000 is one
     * hour.
     */
    private static final long START = 1700000000000L;
    /**
     * Spans plus and minus half a degree on each axis, so both starting points lie inside it.
     */
    private static final BoundingBox BOX = new BoundingBox(0.5, -0.5, 0.5, -0.5);
    /**
     * Every field is null, so each run has no user-entered geospatial input.
     */
    private static final UserEnteredGeospatialData NONE = new UserEnteredGeospatialData(null, null, null, null);
    /**
     * IN_CURRENT sits inside the 0.1 to 0.3 degree axes of the current grid built in drift, and
     * OUTSIDE lies beyond them on both axes.
     */
    private static final LatLonGeo IN_CURRENT = new LatLonGeo(0.2, 0.2);
    private static final LatLonGeo OUTSIDE = new LatLonGeo(-0.2, -0.2);

    @Test
    public void samplesDriftWithTheCurrentAndStayOutsideIt() throws Exception {
        SimpleMaritimeMotionModelPlugin plugin = plugin(Files.createTempDirectory("model").toFile());
        Map<String, Object> params = new HashMap<>();
        // Two hours with zero drift error must validate, so the drift in drift() is deterministic.
        params.put(SimpleMaritimeMotionModelPlugin.HOURS, 2);
        params.put(SimpleMaritimeMotionModelPlugin.DRIFT_ERROR, 0.0);
        StatusUpdateMessage sum = new StatusUpdateMessage();
        assertTrue(plugin.validateMotionModelParameters(params, NONE, sum));

        MotionModelResult result = drift(plugin, UUID.randomUUID());
        assertEquals(3, result.getInitialDistribution().size());
        LatLonGeo drifted = result.getPaths().get(0).getPoints().get(2);
        // The speed is hypot(0.5, 0.25) = 0.559 m/s, over 7200 s that gives about 4025 m, allowed
        // to miss by 1 m.
        assertEquals(2 * 3600 * Math.hypot(0.5, 0.25), IN_CURRENT.getDistanceTo(drifted), 1.0);
        // The azimuth is atan2(east 0.5, north 0.25) = 1.107 rad, measured from north toward east.
        assertEquals(Math.atan2(0.5, 0.25), IN_CURRENT.getAzimuthTo(drifted), 1e-3);
        // With no current data there, the second sample's hour-2 point is its starting point, to
        // within a micrometre.
        assertEquals(0, OUTSIDE.getDistanceTo(result.getPaths().get(1).getPoints().get(2)), 1e-6);
        // half past hour 1, the samples are where they drifted to by hour 1
        assertEquals(0, result.getPaths().get(0).getPoints().get(1).getDistanceTo(
                plugin.calcDistributionWithSearches(result, START + 5400000L).distribution.getPoints().get(0)), 1e-6);

        // Zero hours and a negative drift error are set together, so this only shows that the pair
        // is rejected, not which check fails.
        params.put(SimpleMaritimeMotionModelPlugin.HOURS, 0);
        params.put(SimpleMaritimeMotionModelPlugin.DRIFT_ERROR, -1.0);
        assertFalse(plugin.validateMotionModelParameters(params, NONE, new StatusUpdateMessage()));
    }

    /**
     * A search at hour 1 around where the sample in the current drifted to finds it (half the
     * mass); the plug-in made anew knows nothing of it until it restores the instance's saved
     * model data.
     */
    @Test
    public void aSearchOfADriftedSampleIsRestoredWithTheModelData() throws Exception {
        // The manager proxy resolves file names into this directory, so the restarted plug-in
        // below can find what the first one wrote.
        File modelData = Files.createTempDirectory("model").toFile();
        SimpleMaritimeMotionModelPlugin plugin = plugin(modelData);
        UUID lpiId = UUID.randomUUID();
        MotionModelResult result = drift(plugin, lpiId);
        // Index 1 is the hour-1 position of the sample in the current.
        LatLonGeo at = result.getPaths().get(0).getPoints().get(1);
        // The box reaches 0.01 degrees on each side of that position and is timed one hour after
        // START, so it meets the sample there.
        Set<LatLonAlignedRectangleSearch> search = Collections.singleton(new LatLonAlignedRectangleSearch(
                LatLonGeo.fromDeg(at.getLatDeg() - 0.01, at.getLonDeg() - 0.01),
                LatLonGeo.fromDeg(at.getLatDeg() + 0.01, at.getLonDeg() + 0.01), 1.0, START + 3600000L, null));
        plugin.updateProbabilityDistributionForSearch(result, search.iterator().next(), null);
        assertEquals(0.5, plugin.calculateProbabilityOfSuccess(lpiId, search), 1e-9);

        // A new plug-in over the same directory holds no search state until restoreModelState
        // runs, so its result is exactly 0.
        SimpleMaritimeMotionModelPlugin restarted = plugin(modelData);
        assertEquals(0, restarted.calculateProbabilityOfSuccess(lpiId, search), 0);
        // restoreModelState takes file names mapped to files, built here from the directory
        // listing.
        Map<String, File> files = new HashMap<>();
        for (File f : modelData.listFiles()) {
            files.put(f.getName(), f);
        }
        restarted.restoreModelState(lpiId, files);
        assertEquals(0.5, restarted.calculateProbabilityOfSuccess(lpiId, search), 1e-9);
    }

    /**
     * The model as a manager registers it: distributions gridded 10 x 10, its data files kept in
     * modelData.
     */
    @SuppressWarnings("unchecked")
    private SimpleMaritimeMotionModelPlugin plugin(File modelData) {
        // createArrayFromWeightedPointsList is answered by gridding its box, points and weights at
        // 10 x 10 and returning the cell probabilities. Any other method returns a File in
        // modelData named by its third argument, so such a call fails with a ClassCastException
        // when that argument is not a String.
        MotionModelManager manager = (MotionModelManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { MotionModelManager.class }, (proxy, method, args) -> method.getName()
                        .equals("createArrayFromWeightedPointsList")
                                ? new ContainmentMappingInternalRep((BoundingBox) args[0], 10, 10,
                                        (List<LatLonGeo>) args[1], (List<Double>) args[2]).getCellProbs()
                                : new File(modelData, (String) args[2]));
        SimpleMaritimeMotionModelPlugin plugin = new SimpleMaritimeMotionModelPlugin();
        plugin.setName("Open Ocean Model");
        plugin.setMotionModelManager(manager);
        return plugin;
    }

    /**
     * Two hours without drift error of a sample in a current of 0.5 m/s east and 0.25 m/s north
     * (over 0.1 to 0.3 degrees on each axis) and one outside it.
     */
    private static MotionModelResult drift(SimpleMaritimeMotionModelPlugin plugin, UUID lpiId) {
        // Arrays.fill stores one Velocity2d in all nine cells, and the same grid serves both
        // times, so the field is uniform and steady.
        Velocity2d[][] grid = new Velocity2d[3][3];
        for (Velocity2d[] row : grid) {
            Arrays.fill(row, new Velocity2d(0.5f, 0.25f));
        }
        TreeMap<Long, Velocity2d[][]> byTime = new TreeMap<>();
        byTime.put(START, grid);
        // The two time entries bracket exactly the two hours of the run.
        byTime.put(START + 7200000L, grid);
        double[] axis = { 0.1, 0.2, 0.3 };
        // The same axis array is given for both coordinates, so the grid covers 0.1 to 0.3 degrees
        // each way.
        OceanCurrentDataSet currents = new OceanCurrentDataSet(byTime, 1, axis, axis, Unit.METERS_PER_SECOND);
        // getCurrentData gets the currents and every other method gets BOX, so a call expecting
        // another return type fails with a ClassCastException.
        AreaData area = (AreaData) Proxy.newProxyInstance(SimpleMaritimeMotionModelPluginTest.class.getClassLoader(),
                new Class<?>[] { AreaData.class },
                (proxy, method, args) -> method.getName().equals("getCurrentData") ? currents : BOX);
        Map<String, Object> params = new HashMap<>();
        params.put(SimpleMaritimeMotionModelPlugin.HOURS, 2);
        params.put(SimpleMaritimeMotionModelPlugin.DRIFT_ERROR, 0.0);
        // A continuous schedule in UTC is passed, so the schedule has no resting hours to shape
        // the drift.
        return plugin.generateInitialDistribution(new MotionModelInput(lpiId, NONE, area, params,
                ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous,
                        TimeZone.getTimeZone("UTC")),
                START, Arrays.asList(IN_CURRENT, OUTSIDE), new StatusUpdateMessage()));
    }

    @Test
    public void scheduleMovesInItsHoursAndRoundTripsThroughTheApiMapper() throws Exception {
        TimeZone anchorage = TimeZone.getTimeZone("America/Anchorage");
        MovementSchedule night = ScheduleManager.getOrCreateScheduleForTimeZone(
                ScheduleManager.StandardSchedule.Night, anchorage);
        // 2023-11-14 22:13 UTC is 13:13 in Anchorage (UTC-9): resting; 06:13 UTC is 21:13 the day before: moving
        assertFalse(night.isMoving(START));
        assertTrue(night.isMoving(START - 16 * 3600000L));
        // These two checks pin the boundary of the night window between local hours 5 and 6.
        assertTrue(night.isMovingHour(5));
        assertFalse(night.isMovingHour(6));

        // The mapper is the one the API layer builds, so the round trip uses the same
        // serialization that layer would.
        ObjectMapper mapper = OsppreApiUtils.buildObjectMapper();
        MovementSchedule back = mapper.readValue(mapper.writeValueAsString(night), MovementSchedule.class);
        assertEquals("America/Anchorage", back.getTimeZone().getID());
        // The restored schedule must agree with the original on each of the 24 hours, not only on
        // the zone id.
        for (int h = 0; h < 24; h++) {
            assertEquals(night.isMovingHour(h), back.isMovingHour(h));
        }
    }
}
