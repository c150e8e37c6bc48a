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
import com.bbn.landsar.motionmodel.ProbabilityDistribution;
import com.bbn.landsar.motionmodel.Unit;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData;
import com.bbn.landsar.searchtheory.ContainmentMappingInternalRep;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreApiUtils;
import com.briletec.osppre.graphics.OceanCurrentDataSet;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.Test;

/** A3: the Open Ocean model drifting with the currents of its area data, and the movement schedules an instance keeps. */
public class SimpleMaritimeMotionModelPluginTest {

    private static final long START = 1700000000000L;
    private static final BoundingBox BOX = new BoundingBox(0.5, -0.5, 0.5, -0.5);

    @SuppressWarnings("unchecked")
    @Test
    public void samplesDriftWithTheCurrentAndStayOutsideIt() {
        // 0.5 m/s east and 0.25 m/s north over the currents' grid, 0.1 to 0.3 degrees on each axis
        Velocity2d[][] grid = new Velocity2d[3][3];
        for (Velocity2d[] row : grid) {
            Arrays.fill(row, new Velocity2d(0.5f, 0.25f));
        }
        TreeMap<Long, Velocity2d[][]> byTime = new TreeMap<>();
        byTime.put(START, grid);
        byTime.put(START + 7200000L, grid);
        double[] axis = { 0.1, 0.2, 0.3 };
        OceanCurrentDataSet currents = new OceanCurrentDataSet(byTime, 1, axis, axis, Unit.METERS_PER_SECOND);

        MotionModelManager manager = (MotionModelManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { MotionModelManager.class }, (proxy, method, args) -> new ContainmentMappingInternalRep(
                        (BoundingBox) args[0], 10, 10, (List<LatLonGeo>) args[1], (List<Double>) args[2]).getCellProbs());
        AreaData area = (AreaData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { AreaData.class },
                (proxy, method, args) -> method.getName().equals("getCurrentData") ? currents : BOX);
        SimpleMaritimeMotionModelPlugin plugin = new SimpleMaritimeMotionModelPlugin();
        plugin.setName("Open Ocean Model");
        plugin.setMotionModelManager(manager);

        Map<String, Object> params = new HashMap<>();
        params.put(SimpleMaritimeMotionModelPlugin.HOURS, 2);
        params.put(SimpleMaritimeMotionModelPlugin.DRIFT_ERROR, 0.0);
        StatusUpdateMessage sum = new StatusUpdateMessage();
        UserEnteredGeospatialData none = new UserEnteredGeospatialData(null, null, null, null);
        assertTrue(plugin.validateMotionModelParameters(params, none, sum));

        LatLonGeo inCurrent = new LatLonGeo(0.2, 0.2);
        LatLonGeo outside = new LatLonGeo(-0.2, -0.2);
        MotionModelResult result = plugin.generateInitialDistribution(new MotionModelInput(UUID.randomUUID(), none,
                area, params, ScheduleManager.getOrCreateScheduleForTimeZone(
                        ScheduleManager.StandardSchedule.Continuous, TimeZone.getTimeZone("UTC")),
                START, Arrays.asList(inCurrent, outside), sum));

        assertEquals(3, result.getInitialDistribution().size());
        LatLonGeo drifted = result.getPaths().get(0).getPoints().get(2);
        assertEquals(2 * 3600 * Math.hypot(0.5, 0.25), inCurrent.getDistanceTo(drifted), 1.0);
        assertEquals(Math.atan2(0.5, 0.25), inCurrent.getAzimuthTo(drifted), 1e-3);
        assertEquals(0, outside.getDistanceTo(result.getPaths().get(1).getPoints().get(2)), 1e-6);
        assertEquals(START + 3600000L,
                ((ProbabilityDistribution) plugin.calcDistributionWithSearches(result, START + 5400000L).map).getTime());

        params.put(SimpleMaritimeMotionModelPlugin.HOURS, 0);
        params.put(SimpleMaritimeMotionModelPlugin.DRIFT_ERROR, -1.0);
        assertFalse(plugin.validateMotionModelParameters(params, none, new StatusUpdateMessage()));
    }

    @Test
    public void scheduleMovesInItsHoursAndRoundTripsThroughTheApiMapper() throws Exception {
        TimeZone anchorage = TimeZone.getTimeZone("America/Anchorage");
        MovementSchedule night = ScheduleManager.getOrCreateScheduleForTimeZone(
                ScheduleManager.StandardSchedule.Night, anchorage);
        // 2023-11-14 22:13 UTC is 13:13 in Anchorage (UTC-9): resting; 06:13 UTC is 21:13 the day before: moving
        assertFalse(night.isMoving(START));
        assertTrue(night.isMoving(START - 16 * 3600000L));
        assertTrue(night.isMovingHour(5));
        assertFalse(night.isMovingHour(6));

        ObjectMapper mapper = OsppreApiUtils.buildObjectMapper();
        MovementSchedule back = mapper.readValue(mapper.writeValueAsString(night), MovementSchedule.class);
        assertEquals("America/Anchorage", back.getTimeZone().getID());
        for (int h = 0; h < 24; h++) {
            assertEquals(night.isMovingHour(h), back.isMovingHour(h));
        }
    }
}
