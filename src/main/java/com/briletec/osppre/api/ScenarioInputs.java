/*
 * Groups the scenario input types a lost-person prediction is built from: each nested subclass of
 * LostPersonInputs adds the geometry of one kind of last-known position (circle, path, parachute
 * drop, polygon or point list) and overrides calcCenter to reduce it to a single point. Each full
 * constructor passes the shared fields straight through to the superclass constructor. The string
 * constants name motion models, and isCoreMotionModel tests a name against them. SamplePaths holds
 * point sequences with a start time and interval, and three of the subclasses carry a Jackson
 * @class property so a serialized instance reads back as its concrete type.
 */
package com.briletec.osppre.api;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;

import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class ScenarioInputs {

  /**
   * Motion model names checked by isCoreMotionModel; matching is exact and case-sensitive, so
   * "stationary" in lower case is not a core model.
   */
  public static final String STATIONARY = "STATIONARY";
  public static final String RENDEZVOUS = "RENDEZVOUS";
  public static final String RENDEZVOUS_PRIORITIZED = "RENDEZVOUS_PRIORITIZED";
  public static final String RENDEZVOUS_WAYPOINTS = "RENDEZVOUS_WAYPOINTS";
  public static final String FLEEING_INFO = "FLEEING_INFO";
  public static final String FLEEING_NO_INFO = "FLEEING_NO_INFO";
  public static final String LOST_HIKER = "LOST_HIKER";
  public static final String TRAILS_BASED = "TRAILS_BASED";

  /**
   * Returns true only when modelName has the same characters as one of the eight constants below;
   * modelName must not be null, because calling contentEquals on null throws NullPointerException.
   */
  public static boolean isCoreMotionModel(String modelName) {
    if (modelName.contentEquals(STATIONARY) || modelName.contentEquals(RENDEZVOUS)
        || modelName.contentEquals(RENDEZVOUS_PRIORITIZED) || modelName.contentEquals(RENDEZVOUS_WAYPOINTS)
        || modelName.contentEquals(FLEEING_INFO) || modelName.contentEquals(FLEEING_NO_INFO)
        || modelName.contentEquals(LOST_HIKER) || modelName.contentEquals(TRAILS_BASED)) {
      return true;
    }
    return false;
  }

  /**
   * Summarize all input data required for solution
   *
   */
  @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
  public static class CircularScenarioInputs extends LostPersonInputs {

    /**
     * Changing this value makes previously serialized instances of this class fail to deserialize.
     */
    private static final long serialVersionUID = -4669351524466054880L;
    /**
     * calcCenter returns this reference as it is, so it stays null for an instance built with the
     * no-argument constructor and never given a center.
     */
    private LatLonGeo centerPt;
    private double radiusM;

    public CircularScenarioInputs() {
      // Left blank for Jackson
    }

    /**
     * Unlike the other subclasses, radiusM comes second and centerPt after points; points goes to
     * the superclass while centerPt and radiusM are kept here.
     */
    public CircularScenarioInputs(long eventTimeMs, double radiusM, double durationHours, String lowerLeftId,
        List<LatLonGeo> points, LatLonGeo centerPt, List<ExclusionZone> exclusions,
        List<PolygonalExclusionZone> polyExcls, MovementScheduleEnum periodsActive,
        BoundingBox boundingBox, IsolatedPersonParameters isolatedPersonParameters,
        MovementModelParameters targetMovementParameters, TimeZone timeZone, boolean savePathSamples,
        LandCoverMetaData landCoverMetaData, UUID causeId) {
      super(eventTimeMs, durationHours, lowerLeftId, points, exclusions, polyExcls, periodsActive, boundingBox,
          isolatedPersonParameters, targetMovementParameters, timeZone, savePathSamples, landCoverMetaData,
          causeId);
      this.centerPt = centerPt;
      this.radiusM = radiusM;
    }

    @Override
    public LatLonGeo calcCenter() {
      return centerPt;
    }

    public LatLonGeo getCenterPt() {
      return centerPt;
    }

    public double getRadiusM() {
      return radiusM;
    }

    public void setCenterPt(LatLonGeo centerPt) {
      this.centerPt = centerPt;
    }

    /**
     * Writes the same field that getRadiusM reads, despite the shorter name.
     */
    public void setRadius(double radiusM) {
      this.radiusM = radiusM;
    }

  }

  /**
   * Passed as periodsActive to every full scenario constructor in this class and from there to the
   * superclass.
   */
  public enum MovementScheduleEnum {
    NIGHT, DAY, CONTINUOUS
  }

  /**
   * Groups several point sequences under one start time and one interval shared by all of them;
   * the list passed in is stored by reference, not copied.
   */
  public static class SamplePaths {
    private long startTime;
    private double interval;
    private List<List<LatLonGeo>> thePaths;

    public SamplePaths() {

    }

    public SamplePaths(long startTime, double interval, List<List<LatLonGeo>> thePaths) {
      this.startTime = startTime;
      this.interval = interval;
      this.thePaths = thePaths;
    }

    public double getInterval() {
      return interval;
    }

    public long getStartTime() {
      return startTime;
    }

    public List<List<LatLonGeo>> getThePaths() {
      return thePaths;
    }

    public void setInterval(double interval) {
      this.interval = interval;
    }

    public void setStartTime(long startTime) {
      this.startTime = startTime;
    }

    public void setThePaths(List<List<LatLonGeo>> thePaths) {
      this.thePaths = thePaths;
    }

  }

  public static class PathScenarioInputs extends LostPersonInputs {

    private static final long serialVersionUID = 9088500656966940279L;
    private double pathWidth;
    private List<LatLonGeo> pathPts;

    public PathScenarioInputs() {
    }

    /**
     * Picks the element at index size / 2, so 5 points give index 2, the exact middle, and 4
     * points also give index 2, the later of the two middle points; the result is a vertex of the
     * path, not a midpoint by distance.
     */
    @Override
    public LatLonGeo calcCenter() {
      // An empty path gives (0, 0); pathPts must already be set, because the no-argument
      // constructor leaves it null and isEmpty would then throw NullPointerException.
      if (pathPts.isEmpty()) {
        return new LatLonGeo(0, 0);
      }

      // middle point of the path
      return pathPts.get(pathPts.size() / 2);
    }

    /**
     * The first list, points, becomes pathPts, while crumbs is what reaches the superclass as its
     * points argument; swapping them changes which list calcCenter reads.
     */
    public PathScenarioInputs(long eventTimeMs, double durationHours, List<LatLonGeo> points,
        double pathWidth, String lowerLeftId, List<LatLonGeo> crumbs,
        List<ExclusionZone> exclusions, List<PolygonalExclusionZone> polyExcls,
        MovementScheduleEnum periodsActive, BoundingBox boundingBox,
        IsolatedPersonParameters isolatedPersonParameters,
        MovementModelParameters targetMovementParameters, TimeZone timeZone, boolean savePathSamples,
        LandCoverMetaData landCoverMetaData, UUID causeId) {
      super(eventTimeMs, durationHours, lowerLeftId, crumbs, exclusions, polyExcls, periodsActive,
          boundingBox, isolatedPersonParameters, targetMovementParameters, timeZone,
          savePathSamples, landCoverMetaData, causeId);
      this.pathWidth = pathWidth;
      this.pathPts = points;
    }

    public List<LatLonGeo> getPathPoints() {
      return pathPts;
    }

    public double getPathWidth() {
      return pathWidth;
    }

    public void setPathPoints(List<LatLonGeo> points) {
      this.pathPts = points;
    }

    public void setPathWidth(double pathWidth) {
      this.pathWidth = pathWidth;
    }

  }

  @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
  public static class ParachuteDropInputs extends LostPersonInputs {

    private static final long serialVersionUID = -319420017861798772L;

    public static final String URL_INPUT_STRING = "parachuteDropLKP";
    private LatLonGeo firstBailoutPt;
    private LatLonGeo lastBailoutPt;
    private double pos2SigUncertMeters; // radial
    private double altitudeFeet;
    private double windSpeedKts;
    private double windDirNavDeg;

    public ParachuteDropInputs() {
      super();
    }

    /**
     * Returns the plain average of the two bailout points' latitudes and longitudes, so (10, 20)
     * and (12, 24) give (11, 22); if either point is null the result is (0, 0).
     */
    @Override
    public LatLonGeo calcCenter() {
      if (firstBailoutPt == null || lastBailoutPt == null) {
        return new LatLonGeo(0, 0);
      }

      return new LatLonGeo((firstBailoutPt.getLatDeg() + lastBailoutPt.getLatDeg()) / 2.,
          (firstBailoutPt.getLonDeg() + lastBailoutPt.getLonDeg()) / 2.);
    }

    /**
     * Bailout points, uncertainty, altitude and wind values stay in this class; id and the
     * remaining arguments go to the superclass.
     */
    public ParachuteDropInputs(long eventTimeMs, double durationHours, LatLonGeo firstBailoutPt,
        LatLonGeo lastBailoutPt, double pos2SigUncertMeters, double altitudeFeet, double windSpeedKts,
        double windDirNavDeg, String id, List<LatLonGeo> points, List<ExclusionZone> exclusions,
        List<PolygonalExclusionZone> polyExcls, MovementScheduleEnum periodsActive,
        BoundingBox boundingBox, IsolatedPersonParameters isolatedPersonParameters,
        MovementModelParameters targetMovementParameters, TimeZone timeZone, boolean savePathSamples,
        LandCoverMetaData landCoverMetaData, UUID causeId) {
      super(eventTimeMs, durationHours, id, points, exclusions, polyExcls, periodsActive, boundingBox,
          isolatedPersonParameters, targetMovementParameters, timeZone, savePathSamples,
          landCoverMetaData, causeId);
      this.firstBailoutPt = firstBailoutPt;
      this.lastBailoutPt = lastBailoutPt;
      this.pos2SigUncertMeters = pos2SigUncertMeters;
      this.altitudeFeet = altitudeFeet;
      this.windSpeedKts = windSpeedKts;
      this.windDirNavDeg = windDirNavDeg;
    }

    public double getAltitudeFeet() {
      return altitudeFeet;
    }

    public LatLonGeo getFirstBailoutPt() {
      return firstBailoutPt;
    }

    public LatLonGeo getLastBailoutPt() {
      return lastBailoutPt;
    }

    public double getPos2SigUncertMeters() {
      return pos2SigUncertMeters;
    }

    public double getWindDirNavDeg() {
      return windDirNavDeg;
    }

    public double getWindSpeedKts() {
      return windSpeedKts;
    }

    /**
     * @param altitudeFeet the altitudeFeet to set
     */
    public void setAltitudeFeet(double altitudeFeet) {
      this.altitudeFeet = altitudeFeet;
    }

    public void setFirstBailoutPt(LatLonGeo firstBailoutPt) {
      this.firstBailoutPt = firstBailoutPt;
    }

    public void setLastBailoutPt(LatLonGeo lastBailoutPt) {
      this.lastBailoutPt = lastBailoutPt;
    }

    public void setPos2SigUncertMeters(double pos2SigUncertMeters) {
      this.pos2SigUncertMeters = pos2SigUncertMeters;
    }

    public void setWindDirNavDeg(double windDirNavDeg) {
      this.windDirNavDeg = windDirNavDeg;
    }

    public void setWindSpeedKts(double windSpeedKts) {
      this.windSpeedKts = windSpeedKts;
    }

  }

  @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
  public static class PolygonScenarioInputs extends LostPersonInputs {

    private static final long serialVersionUID = 8463575108309500966L;

    private List<LatLonGeo> polyPts;

    public PolygonScenarioInputs() {
    }

    /**
     * Averages the vertices rather than taking the area centroid: the square (0,0), (0,2), (2,2),
     * (2,0) gives (1,1), and a closing vertex that repeats the first is counted twice, pulling the
     * result toward it. An empty list gives (0, 0); a null list throws NullPointerException.
     */
    @Override
    public LatLonGeo calcCenter() {
      if (polyPts.isEmpty()) {
        return new LatLonGeo(0, 0);
      }

      double lat = 0;
      double lon = 0;

      for (LatLonGeo ll : polyPts) {
        lat += ll.getLatDeg();
        lon += ll.getLonDeg();
      }

      return new LatLonGeo(lat / polyPts.size(), lon / polyPts.size());
    }

    /**
     * polyPts defines the polygon kept here; the separate points list is handed to the superclass.
     */
    public PolygonScenarioInputs(long eventTimeMs, double durationHours, List<LatLonGeo> polyPts,
        String lowerLeftId, List<LatLonGeo> points, List<ExclusionZone> exclusions,
        List<PolygonalExclusionZone> polyExcls, MovementScheduleEnum periodsActive,
        BoundingBox boundingBox, IsolatedPersonParameters isolatedPersonParameters,
        MovementModelParameters targetMovementParameters, TimeZone timeZone, boolean savePathSamples,
        LandCoverMetaData landCoverMetaData, UUID causeId) {
      super(eventTimeMs, durationHours, lowerLeftId, points, exclusions, polyExcls, periodsActive,
          boundingBox, isolatedPersonParameters, targetMovementParameters, timeZone,
          savePathSamples, landCoverMetaData, causeId);
      this.polyPts = polyPts;
    }

    public List<LatLonGeo> getPolygonPoints() {
      return polyPts;
    }

    public void setPolygonPoints(List<LatLonGeo> polyPts) {
      this.polyPts = polyPts;
    }

  }

  /**
   * Summarize all input data required for solution
   *
   */

  public static class PointScenarioInputs extends LostPersonInputs {

    private static final long serialVersionUID = 7181171806443821499L;

    private List<LatLonGeo> listPts;

    public PointScenarioInputs() {
    }

    /**
     * Same vertex mean as PolygonScenarioInputs: (10,20) and (14,24) give (12,22), and a repeated
     * point counts once per occurrence.
     */
    @Override
    public LatLonGeo calcCenter() {
      if (listPts.isEmpty()) {
        return new LatLonGeo(0, 0);
      }

      double lat = 0;
      double lon = 0;

      for (LatLonGeo ll : listPts) {
        lat += ll.getLatDeg();
        lon += ll.getLonDeg();
      }

      return new LatLonGeo(lat / listPts.size(), lon / listPts.size());
    }

    /**
     * listPts is what calcCenter reads; points is a separate list passed to the superclass.
     */
    public PointScenarioInputs(long eventTimeMs, double durationHours, List<LatLonGeo> listPts,
        String lowerLeftId, List<LatLonGeo> points, List<ExclusionZone> exclusions,
        List<PolygonalExclusionZone> polyExcls, MovementScheduleEnum periodsActive,
        BoundingBox boundingBox, IsolatedPersonParameters isolatedPersonParameters,
        MovementModelParameters targetMovementParameters, TimeZone timeZone, boolean savePathSamples,
        LandCoverMetaData landCoverMetaData, UUID causeId) {
      super(eventTimeMs, durationHours, lowerLeftId, points, exclusions, polyExcls, periodsActive,
          boundingBox, isolatedPersonParameters, targetMovementParameters, timeZone,
          savePathSamples, landCoverMetaData, causeId);
      this.listPts = listPts;
    }

    public List<LatLonGeo> getListPoints() {
      return listPts;
    }

    public void setListPoints(List<LatLonGeo> listPts) {
      this.listPts = listPts;
    }

  }

}
