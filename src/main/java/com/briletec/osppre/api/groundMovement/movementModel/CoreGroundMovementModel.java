/*
 * Abstract base for ground movement models, with a static factory that picks a subclass by type
 * string and converts raw coordinates into rendezvous sites and waypoints. Each model keeps an
 * ordered list of acceptance conditions, circular and polygonal exclusion zones, and the id of its
 * area data. generatePaths splits the starting points across a fixed number of worker threads,
 * each seeded from one Random and each calling the subclass's generatePath. It then gathers the
 * results and checks them again against the exclusion zones. The factory always applies the
 * stay-out-of-water setting to any model it builds before returning it.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.GeographicDrawable;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.bbn.landsar.geospatial.RendezvousSite;
import com.bbn.landsar.geospatial.Waypoint;
import com.bbn.landsar.motionmodel.path.Path;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;
import com.briletec.osppre.util.RandomSeeder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * The "@GroundMovementModelClass" property is used by the jackson library to encode the class name when saving this
 * object as a json string.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@GroundMovementModelClass")
public abstract class CoreGroundMovementModel implements GeographicDrawable, Serializable
{
	
    /**
     * This is a named logger shared with the urban-areas condition and used for per-path trace
     * output, separate from the class logger below.
     */
    protected static final Logger PATH_LOGGER = LoggerFactory.getLogger("path-gen");

    /**
     * Carries the stack trace as a string instead of a chained cause, so it can report a failure
     * captured on another thread.
     */
    public static class GroundMovementException extends Exception
    {
        private static final long serialVersionUID = 1L;

        private String threadStackTrace;

        public GroundMovementException(String stackTrace)
        {
            this.threadStackTrace = stackTrace;
        }

        public String getThreadStackTrace()
        {
            return this.threadStackTrace;
        }
    }

    protected static final Logger LOGGER = LoggerFactory.getLogger(CoreGroundMovementModel.class);


    /**
     * generatePaths always starts exactly this many threads, even when there are fewer starting
     * points than threads.
     */
    public static final int NUM_THREADS = 4;



    /**
     * Returns null for an unrecognised type, so callers must check the result. A null type makes
     * the string switch throw NullPointerException. Types that need sites or trail data throw
     * IllegalArgumentException when these are missing.
     */
    public static CoreGroundMovementModel getMotionModel(final AreaDataManager areaDataManager, String type, final List<LatLonGeo> rendezvousPointsGeo, final List<LatLonGeo> waypointsGeo,
        final List<ExclusionZone> exclusionZoneList, final List<PolygonalExclusionZone> polygonalExclusionZones,
        final AreaData areaData, final IsolatedPersonParameters isolatedPersonParameters, boolean isOutOfWaterCondition)
    {
        // These are the objects that will be sent to the particular ground movement but may
        // not be needed by some of the ground movement types (or some of the other sites might be)
        List<RendezvousSite> rendezvousSites = new ArrayList<>();
        List<Waypoint> waypoints = new ArrayList<>();
        List<ExclusionZone> exclusionZones = new ArrayList<>();

        // Now we need to convert the Geo versions of the data into the whole-object versions
        if (rendezvousPointsGeo != null)
        {
            for (final LatLonGeo site : rendezvousPointsGeo)
            {
                rendezvousSites.add(new RendezvousSite(site));
            }
        }
        if (waypointsGeo != null)
        {
            // Waypoint names are numbered from 1 in input order, for example Waypoint1, Waypoint2.
            int waypointNum = 1;
            for (final LatLonGeo site : waypointsGeo)
            {
                waypoints.add(new Waypoint(site, "Waypoint" + waypointNum));
                waypointNum++;
            }
        }
        if (exclusionZoneList != null)
        {
            // The caller's zones are copied into a new list, so later changes to the caller's list
            // do not reach the model.
            exclusionZones.addAll(exclusionZoneList);
        }

        CoreGroundMovementModel theModel = null;
        switch (type)
        {
            case "FLEEING_INFO":{
                theModel = new MountainFleeingModelCore(areaData, areaDataManager);
                // Zones are set only when some were given; otherwise the model keeps its own
                // initially empty list.
                if (!exclusionZones.isEmpty())
                {
                    theModel.setExclusionZones(exclusionZones);
                }
                break;
            }
            case "RENDEZVOUS_WAYPOINTS":{
                if (rendezvousSites.isEmpty())
                {
                    throw new IllegalArgumentException("Model " + type + " requires rendezvousSites, but none provided: " + rendezvousPointsGeo);
                }
                theModel = new DesertRendezvousModelCore(areaData, areaDataManager);
                ((DesertRendezvousModelCore) theModel).setRendezvousSites(rendezvousSites);

                if (!exclusionZones.isEmpty())
                {
                    theModel.setExclusionZones(exclusionZones);
                }

                // Waypoints are checked only after the model is built and its rendezvous sites are
                // set; the exception discards that partly set-up model.
                if (waypoints.isEmpty())
                {
                    throw new IllegalArgumentException("Model " + type + " requires waypoints, but none provided: " + waypointsGeo);
                }
                ((DesertRendezvousModelCore) theModel).setWaypoints(waypoints);
                
                if (polygonalExclusionZones != null)
                {
                    // The caller's polygonal list object is stored without copying; a null
                    // argument leaves the model's default empty list in place.
                    theModel.setPolygonalExclusionZones(polygonalExclusionZones);
                }
                break;
            }
            case "FLEEING_NO_INFO": {
				// This type is built without any exclusion zones, even when some were supplied.
				theModel = new MountainFleeingNoMap(areaData, isolatedPersonParameters, areaDataManager);
				break;
			}
            case "LOST_HIKER":{
                theModel = new SimpleLostHikerModelCore(areaData, isolatedPersonParameters, areaDataManager);
                if (!exclusionZones.isEmpty())
                {
                    theModel.setExclusionZones(exclusionZones);
                }
                if (polygonalExclusionZones != null)
                {
                    theModel.setPolygonalExclusionZones(polygonalExclusionZones);
                }
                break;
            }
            case "RENDEZVOUS": {
            	
                if (rendezvousSites.isEmpty())
                {
                    throw new IllegalArgumentException("Model " + type + " requires rendezvousSites, but none provided: " + rendezvousPointsGeo);
                }
                theModel = new MountainRendezvousModelCore(areaData, areaDataManager);
                ((MountainRendezvousModelCore) theModel).setRendezvousSites(rendezvousSites);

                if (!exclusionZones.isEmpty())
                {
                    theModel.setExclusionZones(exclusionZones);
                }
                
                if (polygonalExclusionZones != null)
                {
                    theModel.setPolygonalExclusionZones(polygonalExclusionZones);
                }
                break;
            }
            case "RENDEZVOUS_PRIORITIZED": {
            	
                if (rendezvousSites.isEmpty())
                {
                    throw new IllegalArgumentException("Model " + type + " requires rendezvousSites, but none provided: " + rendezvousPointsGeo);
                }
                theModel = new MountainPriortizedRendezvousModelCore(areaData, areaDataManager);
                ((MountainPriortizedRendezvousModelCore) theModel).setRendezvousSites(rendezvousSites);

                if (!exclusionZones.isEmpty())
                {
                    theModel.setExclusionZones(exclusionZones);
                }
                
                if (polygonalExclusionZones != null)
                {
                    theModel.setPolygonalExclusionZones(polygonalExclusionZones);
                }
                break;
            }
            case "TRAILS_BASED":{
                // The trail model needs an additional-data entry under the exact key "Roads and
                // Trails"; exclusion zones are not applied to it.
                if ((areaData.getAdditionalData() == null) || (areaData.getAdditionalData().get("Roads and Trails") == null))
                {
                    throw new IllegalArgumentException("Model " + type + " requires roads and trails data, but none provided");
                }
                theModel = new TrailBasedModelCore(areaData, isolatedPersonParameters, areaDataManager);
                break;
            }
            case "STATIONARY": {
            	theModel = new StationaryMovementModelCore(areaData, areaDataManager);
            	break;
            }
            default:
                theModel = null;
        }

        if (theModel != null)
        {
            LOGGER.debug("Stay out of water: {}", isOutOfWaterCondition);
            // Every model gets the water condition added or updated here, so its conditions list
            // is never empty after the factory.
            theModel.updateWaterCondition(isOutOfWaterCondition);
        }

        return theModel;
    }

    /**
     * An AtomicInteger, so the concurrent path generator threads can update a shared count without
     * locking.
     */
    protected AtomicInteger numberImpossiblePaths = new AtomicInteger(0);

    /**
     * Conditions are tested in list order by isAcceptablePath, and the first rejection decides the
     * result.
     */
    protected List<GroundMovementModelCondition> conditions = new ArrayList<>();

    protected List<ExclusionZone> exclusionZones = new ArrayList<>(0);
    protected List<PolygonalExclusionZone> polygonalExclusionZones = new ArrayList<>(0);


    /**
     * Excluded from JSON, so only areaDataId identifies the area after a model is saved and
     * loaded.
     */
    @JsonIgnore
    protected AreaDataManager areaDataManager;

    protected UUID areaDataId;


    public CoreGroundMovementModel()
    {
    }

    /**
     * Equality uses the exact runtime class plus areaDataId, conditions and both zone lists. It
     * ignores areaDataManager and the impossible-path counter, matching the fields used by
     * hashCode.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Two different subclasses never compare equal, even when all their data match.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        CoreGroundMovementModel other = (CoreGroundMovementModel) obj;
        if (this.areaDataId == null)
        {
            if (other.areaDataId != null)
            {
                return false;
            }
        }
        else if (!this.areaDataId.equals(other.areaDataId))
        {
            return false;
        }
        if (this.conditions == null)
        {
            if (other.conditions != null)
            {
                return false;
            }
        }
        else if (!this.conditions.equals(other.conditions))
        {
            return false;
        }
        if (this.exclusionZones == null)
        {
            if (other.exclusionZones != null)
            {
                return false;
            }
        }
        else if (!this.exclusionZones.equals(other.exclusionZones))
        {
            return false;
        }
        if (this.polygonalExclusionZones == null)
        {
            if (other.polygonalExclusionZones != null)
            {
                return false;
            }
        }
        else if (!this.polygonalExclusionZones.equals(other.polygonalExclusionZones))
        {
            return false;
        }
        return true;
    }

    public CoreGroundMovementModel(AreaDataManager areaDataManager)
    {
        this();
        this.areaDataManager = areaDataManager;
    }


    public CoreGroundMovementModel(UUID areaDataId, AreaDataManager areaDataManager)
    {
        this(areaDataManager);
        this.areaDataId = areaDataId;
    }

    public CoreGroundMovementModel(AreaData areaData, AreaDataManager areaDataManager)
    {
        // areaData must be non-null; only its id is kept, not the object.
        this(areaData.getId(), areaDataManager);
    }

    public void addExclusionZone(ExclusionZone zone)
    {
        exclusionZones.add(zone);
    }

    public void addPolygonalExclusionZone(PolygonalExclusionZone zone)
    {
        polygonalExclusionZones.add(zone);
    }

    /**
     * Generates paths from the given starting points, splitting the work across {@link #NUM_THREADS} threads that
     * each use the subclass's generatePath() method.
     *
     * @return the generated paths.
     * @throws GroundMovementException
     */
    public List<PathBuilder> generatePaths(List<LatLonGeo> startingPoints, AreaData areaData, MovementModelParameters movementModelParameters, Random random) throws GroundMovementException
    {
        Logger seederLogger = RandomSeeder.LOGGER;
        if (seederLogger.isDebugEnabled())
        {
            seederLogger.debug("Generating paths, random={}", RandomSeeder.randomToString(random));
        }
        final List<PathBuilder> ret = new ArrayList<>();
        // Integer division: 10 points give 2 per thread, so threads 0 to 2 take [0,2), [2,4) and
        // [4,6), and the last takes [6,10). With fewer than 4 points the first three sublists are
        // empty and the last thread gets them all.
        final int startPoints = startingPoints.size() / NUM_THREADS;
        final List<PathGeneratorThread> generators = new ArrayList<>(NUM_THREADS);
        CountDownLatch localLatch = null;
        localLatch = new CountDownLatch(NUM_THREADS);
        for (int ii = 0; ii < NUM_THREADS; ii++)
        {
            final int startIndex = ii * startPoints;
            int stopIndex = (ii + 1) * startPoints;
            if (ii == NUM_THREADS - 1)
            {
                stopIndex = startingPoints.size();
            }
            // Seeds are drawn from random in thread order before each thread starts, so the
            // per-thread seeds depend only on the state of random. Each subList is a view of
            // startingPoints, so the caller must not structurally change that list while the
            // threads run.
            generators.add(ii, new PathGeneratorThread(this, startingPoints.subList(startIndex, stopIndex), random.nextLong(), areaData, movementModelParameters, localLatch));
            final Thread temp = new Thread(generators.get(ii));
            temp.setName("OSPPRE : Path Generator Thread " + ii);
            temp.start();
        }
        boolean allDoneInTime = false;
        try
        {
            // This waits at most five minutes. On timeout or interrupt, the code still goes on to
            // collect whatever each generator reports.
            allDoneInTime = localLatch.await(5, TimeUnit.MINUTES);
        }
        catch (InterruptedException e)
        {
            LOGGER.error("InterruptException processing ground movement model", e);
            // Restores the interrupt flag that catching InterruptedException cleared, so the
            // caller can still see it.
            Thread.currentThread().interrupt();
        }
        if (!allDoneInTime)
        {
            LOGGER.warn("Interrupted or not all PathGenerator Threads finished before timeout.");
        }
        PathGeneratorThread pgt = null;
        boolean problems = false;
        for (int ii = 0; ii < NUM_THREADS; ii++)
        {
            final PathGeneratorThread generator = generators.get(ii);
            // Paths are gathered in thread index order, so the output follows the order of the
            // starting-point blocks.
            ret.addAll(generator.getActualPaths());
            if (generator.hadProblems())
            {
                problems = true;
                pgt = generator;
            }
            // Double check to make sure nothing's inside an exclusion zone.
            for (final PathBuilder temp : generator.getActualPaths())
            {
                // Passing false checks every zone, including unknown ones. A path that falls
                // inside a zone is only logged, not removed, and only the first such path per
                // generator is logged.
                if (!missesZones(temp, false))
                {
                    LOGGER.error("Point is inside exclusion zone!");
                    break;
                }
            }
        }
        if (problems)
        {
            // If several generators had problems, only the stack trace of the last one in index
            // order is logged.
            LOGGER.warn("Path generation issue: {}", pgt.getStackTrace());
        }

        // In this class the count is always 0 unless a subclass overrides
        // getNumberImpossiblePaths.
        LOGGER.info("Number of impossible paths = {}", getNumberImpossiblePaths());
        LOGGER.info("Number of paths = {}", ret.size());
        return ret;
    }

    /**
     * Subclass specific method to generate a single path from a starting point.
     */

    abstract PathBuilder generatePath(Random random, final LatLonGeo startingPoint, AreaData areaData, MovementModelParameters movementModelParameters);

    /**
     * Geometry of the exclusion zones.
     */
    @Override
    @JsonIgnore
    public List<GeographicGeometry> getGeographicGeometry()
    {
        // Only the circular exclusion zones are drawn; polygonal zones are not included in the
        // returned geometry.
        final List<GeographicGeometry> ret = new ArrayList<>();
        for (final ExclusionZone ez : exclusionZones)
        {
            ret.addAll(ez.getGeographicGeometry());
        }
        return ret;
    }

    @JsonIgnore
    public GroundMovementModelCondition getStayOutOfWaterCondition()
    {
        // Matches by the exact name string also used in updateWaterCondition, and returns the
        // first match or null.
        for (GroundMovementModelCondition condition : conditions)
        {
            if ("Stay out of water".equals(condition.getName()))
            {
                return condition;
            }
        }
        return null;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.areaDataId == null) ? 0 : this.areaDataId.hashCode());
        result = prime * result + ((this.conditions == null) ? 0 : this.conditions.hashCode());
        result = prime * result + ((this.exclusionZones == null) ? 0 : this.exclusionZones.hashCode());
        result = prime * result + ((this.polygonalExclusionZones == null) ? 0 : this.polygonalExclusionZones.hashCode());
        return result;
    }

    /**
     * Every condition must accept the path, so an empty list accepts any path. The loop stops at
     * the first rejection and does not evaluate later conditions. Disabled conditions in this
     * package return true, so they pass.
     */
    protected boolean isAcceptablePath(final PathBuilder path, final AreaData areaData)
    {
        boolean ret = true;
        for (final GroundMovementModelCondition condition : this.conditions)
        {
            ret = condition.isAcceptablePath(path, areaData);
            if (!ret)
            {
                if (PATH_LOGGER.isTraceEnabled())
                {
                    PATH_LOGGER.trace("Condition {} rejected path {}", condition, path);
                }
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Tests the builder's intermediate points. The break leaves only the point loop for the
     * current zone; the zone loop keeps running, but the result stays false once any point is
     * inside. With ignoreMissingZones, zones whose isKnown is false are skipped.
     */
    public boolean missesZones(PathBuilder path, boolean ignoreMissingZones)
    {
        boolean ret = true;
        for (int ii = 0; ii < this.exclusionZones.size(); ii++)
        {
            final ExclusionZone zone = this.exclusionZones.get(ii);

            if (ignoreMissingZones && !zone.isKnown())
            {
                continue;
            }
            for (final LatLonGeo point : path.getIntermediatePoints())
            {
                if (zone.isInside(point))
                {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * This overload for a finished Path tests its full point list and returns on the first point
     * found inside a zone, logging that point.
     */
    public boolean missesZones(Path path, boolean ignoreMissingZones)
    {
        for (final ExclusionZone zone : this.exclusionZones)
        {
            if (ignoreMissingZones && !zone.isKnown())
            {
                continue;
            }
            for (final LatLonGeo point : path.getPoints())
            {
                if (zone.isInside(point))
                {
                    LOGGER.info("point inside: " + point.toString());
                    return false;
                }
            }
        }
        return true;
    }

    @JsonIgnore
    public abstract String getBriefDescription();

    public UUID getAreaDataID()
    {
        return areaDataId;
    }

    public List<GroundMovementModelCondition> getConditions()
    {
        // Returns the live list, so changes made through it affect the model. When the field is
        // null, a fresh empty list is returned but not stored.
        return this.conditions == null ? new ArrayList<GroundMovementModelCondition>() : this.conditions;
    }

    @JsonIgnore
    public abstract String getDisplayName();

    public List<ExclusionZone> getExclusionZones()
    {
        return exclusionZones;
    }

    @JsonIgnore
    abstract CoreGroundMovementModel getFallbackMovementModel();

    @JsonIgnore
    public abstract IsolatedPersonType getIsolatedPersonType();

    @JsonIgnore
    public int getNumberImpossiblePaths()
    {
        return 0;
    }

    public List<PolygonalExclusionZone> getPolygonalExclusionZones()
    {
        return polygonalExclusionZones;
    }

    public void setAreaDataID(UUID areaDataId)
    {
        this.areaDataId = areaDataId;
    }

    public void setConditions(List<GroundMovementModelCondition> conditions2)
    {
        // Copies the argument, so later changes to the caller's list do not reach the model; a
        // null argument throws NullPointerException.
        this.conditions = new ArrayList<>(conditions2);
    }

    public void setExclusionZones(List<ExclusionZone> exclusionZones2)
    {
        // Stores the caller's list object itself, so addExclusionZone adds to that same list, and
        // an unmodifiable list would make that call throw.
        this.exclusionZones = exclusionZones2;
    }

    public void setPolygonalExclusionZones(List<PolygonalExclusionZone> polygonalExclusionZones2)
    {
        this.polygonalExclusionZones = polygonalExclusionZones2;
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName();
    }

    /**
     * Whether this movement model uses exclusion zones.
     */
    public abstract boolean usesExclusionZones();

    /**
     * Defaults to false; subclasses override it to report that they use polygonal zones.
     */
    public boolean usesPolygonalExclusionZones() {
		return false;
	}

    /**
     * Whether this movement model uses rendezvous points.
     */
    public abstract boolean usesRendezvousPoints();

    /**
     * Whether this movement model uses waypoints.
     */
    public abstract boolean usesWaypoints();
    
    /**
     * Switches the first condition named "Stay out of water" on or off. If none exists, it appends
     * a new StayOutOfWaterCondition. If that condition reports this name, later calls update it
     * instead of appending another.
     */
    public void updateWaterCondition(boolean isNecessaryToStayOutOfWater)
    {

        boolean waterConditionFound = false;
        for (GroundMovementModelCondition condition : this.conditions)
        {
            if ("Stay out of water".equals(condition.getName()))
            {
                waterConditionFound = true;
                condition.setEnabled(isNecessaryToStayOutOfWater);
                break;
            }
        }
        if (!waterConditionFound)
        {
            this.conditions.add(new StayOutOfWaterCondition(isNecessaryToStayOutOfWater));
        }

    }

}
