/*
 * Builds a motion model and a MultiScenarioState for one area, then samples predicted locations
 * over a time window. The starting area can be an ellipse, a path or a sector, and each of those
 * three methods replaces mss. So getCurrentSearches and getMultiScenarioState reflect the last
 * method called; before any has run, the latter returns null and the former throws. Each call
 * records startTime. Only PathStartingArea stores the duration and interval read by the getters,
 * which stay 0.0 until it runs.
 */
package com.bbn.roger.osppre.core_interface;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.bbn.landsar.search.LandsarSearch;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreApiUtils;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.intelReports.EllipseIntelReport;
import com.briletec.osppre.intelReports.PathIntelReport;
import com.briletec.osppre.intelReports.SectorIntelReport;

import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * A Search Scenario specifies the type of initial search area, its parameters, search duration and interval times.
 */
@Deprecated
public class SearchScenario {

    /**
     * 10,000,000 m divided by 90 degrees, about 111.1 km per degree.
     */
    static final double deg2Meters = 111111.11111111111;
    /**
     * One knot is 1852 m per hour, and 1852 / 3600 ≈ 0.5144 m/s.
     */
    static final double kts2MetersPerSec = 0.514444444;
    private static final Logger LOGGER = LoggerFactory.getLogger(SearchScenario.class);
    private AreaData areaData;
    private MultiScenarioState mss;
    /**
     * Random id fixed at construction and kept for the object's lifetime.
     */
    private final UUID scenarioId;
    private ScenarioInputs.SamplePaths samplePaths;
    private double searchDurationHrs;
    private double searchIntervalHrs;
    private long startTime;
    private AreaDataManager areaDataManager;

    /**
     * areaData supplies the id given to each MultiScenarioState. adm is passed on to the
     * motion-model factory.
     */
    public SearchScenario(AreaData ad, AreaDataManager adm) {
        areaData = ad;
        scenarioId = UUID.randomUUID();
        areaDataManager = adm;
    }

    /**
     * The duration and interval parameters shadow the fields and are used only for this sampling,
     * so getSearchDuration and getSearchInterval do not change.
     */
    public List<List<LatLonGeo>> EllipseStartingArea(long startTime, LatLonGeo p, double majax, double minax,
                                                     double ellipseAngleDeg,
                                                     String movementModelName, boolean partialInteraction, ScenarioInputs.MovementScheduleEnum targetMovementSchedule,
                                                     List<LatLonGeo> boundary, List<LatLonGeo> included, List<ExclusionZone> exclusions,
                                                     List<PolygonalExclusionZone> polygonExclusions,
                                                     double searchDurationHrs, double searchIntervalHrs) {
        this.startTime = startTime;

        // Builds the motion model from the movement model name, boundary, included points and both
        // kinds of exclusion zone.
        CoreGroundMovementModel motionModel = CoreGroundMovementModel.getMotionModel(areaDataManager, movementModelName, boundary, included, exclusions, polygonExclusions, null, null, false);
        // Replaces any earlier state, so searches from a previous call are no longer reachable
        // through this object.
        mss = new MultiScenarioState(areaData.getId(), motionModel);

        // the intel report is not passed to the motion model
        EllipseIntelReport eir = new EllipseIntelReport(startTime, "EllipseIntel", partialInteraction, p, majax, minax, ellipseAngleDeg);
        eir.setCredence(0.9);

        // Hours become milliseconds for the end and step. For example, 2.5 h and 0.5 h give end =
        // startTime + 9,000,000 and step = 1,800,000. The long cast drops fractional milliseconds.
        List<List<LatLonGeo>> locationsAtTimes = mss.getLocationsAtTimes(startTime, startTime + (long) (3600 * 1000 * searchDurationHrs), (long) (3600 * 1000 * searchIntervalHrs));


        return locationsAtTimes;
    }

    public List<List<LatLonGeo>> PathStartingArea(long startTime, List<LatLonGeo> path, double entityVelKnots,
                                                  double searchDurationHrs, double searchIntervalHrs,
                                                  String movementModelName, boolean partialInteraction, ScenarioInputs.MovementScheduleEnum targetMovementSchedule,
                                                  List<LatLonGeo> included, List<ExclusionZone> exclusions, List<PolygonalExclusionZone> polygonExclusions) {
        // Only this variant stores the duration and interval, which is what the getters report.
        this.searchDurationHrs = searchDurationHrs;
        this.searchIntervalHrs = searchIntervalHrs;
        this.startTime = startTime;

        CoreGroundMovementModel motionModel = CoreGroundMovementModel.getMotionModel(areaDataManager, movementModelName, included, null, exclusions, polygonExclusions, null, null, false);
        mss = new MultiScenarioState(areaData.getId(), motionModel);

        // the intel report is not passed to the motion model
        PathIntelReport pir = new PathIntelReport(startTime, "PathIntel", path, entityVelKnots, partialInteraction);
        pir.setCredence(0.9);

        OsppreApiUtils.getMovementSchedule(targetMovementSchedule, TimeZone.getDefault());

        // Samples locations over the same window and step arithmetic as the ellipse variant.
        return mss.getLocationsAtTimes(startTime, startTime + (long) (3600 * 1000 * searchDurationHrs), (long) (3600 * 1000 * searchIntervalHrs));

    }

    /**
     * The duration and interval apply only to this sampling and are not stored, as in the ellipse
     * variant.
     */
    public List<List<LatLonGeo>> SectorStartingArea(long startTime, LatLonGeo p, double radius,
                                                    double startAngle, double endAngle, double minR, boolean partialInteraction,
                                                    String movementModelName, ScenarioInputs.MovementScheduleEnum targetMovementSchedule,
                                                    List<LatLonGeo> boundary, List<LatLonGeo> included, List<ExclusionZone> exclusions,
                                                    List<PolygonalExclusionZone> polygonExclusions, double searchDurationHrs, double searchIntervalHrs) {
        this.startTime = startTime;

        CoreGroundMovementModel motionModel = CoreGroundMovementModel.getMotionModel(areaDataManager, movementModelName, boundary, included, exclusions, polygonExclusions, null, null, false);
        mss = new MultiScenarioState(areaData.getId(), motionModel);

        // the intel report is not passed to the motion model
        SectorIntelReport sir = new SectorIntelReport(startTime, "SectorIntel", p, radius, startAngle, endAngle, minR, partialInteraction);
        sir.setCredence(0.9);
        OsppreApiUtils.getMovementSchedule(targetMovementSchedule, TimeZone.getDefault());

        // Samples locations over the same millisecond window and step used by the other two
        // variants.
        return mss.getLocationsAtTimes(startTime, startTime + (long) (3600 * 1000 * searchDurationHrs), (long) (3600 * 1000 * searchIntervalHrs));
    }

    public List<LandsarSearch> getCurrentSearches() {
        // Throws NullPointerException if no starting-area method has created mss yet.
        return mss.getSearches();
    }

    public MultiScenarioState getMultiScenarioState() {
        return mss;
    }

    public ScenarioInputs.SamplePaths getSamplePaths() {
        // Null until setSamplePaths is called. No starting-area method sets it.
        return samplePaths;
    }

    public UUID getScenarioId() {
        return scenarioId;
    }

    public double getSearchDuration() {
        return searchDurationHrs;
    }

    public double getSearchInterval() {
        return searchIntervalHrs;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setSamplePaths(ScenarioInputs.SamplePaths samplePaths) {
        this.samplePaths = samplePaths;
    }

}
