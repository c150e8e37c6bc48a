/*
 * Generates one fleeing path per call: generatePath walks fixed-length steps from the starting
 * point, proposes courses near the current one, and asks canGo whether each step may be taken.
 * Step length, course spread, segment count and tries per segment all come from the wandering
 * parameters read at construction. Paths that stop early are counted in numberImpossiblePaths,
 * which is shared with the base model.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.PolygonalExclusionZone;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.Random;

/**
 * Flees from the start without a map: holds a random first course, letting it drift by the course
 * change spread at each step of the distance increment, and turns only when the way ahead leaves
 * the area, enters a zone or breaks a condition. The walk ends after the number of segments, or
 * when no course works.
 */
public class MountainFleeingNoMap extends CoreGroundMovementModel
{
    private static final long serialVersionUID = 1L;

    /**
     * Only the three-argument constructor sets this; generatePath reads it, so a model built with
     * the no-argument constructor holds null here.
     */
    protected IsolatedPersonParameters.WanderingParameters wanderingParams;

    public MountainFleeingNoMap()
    {
    }

    public MountainFleeingNoMap(AreaData areaData, IsolatedPersonParameters parameters, AreaDataManager areaDataManager)
    {
        super(areaData, areaDataManager);
        this.wanderingParams = parameters.getWanderingParameters();
    }

    private boolean canGo(LatLonGeo from, LatLonGeo to, AreaData areaData)
    {
        // Only the endpoint is tested against the bounding box and the zones; the segment itself
        // is then judged by isAcceptablePath.
        if (!areaData.getBoundingBox().contains(to) || PolygonalExclusionZone.pointInsideSet(polygonalExclusionZones, to))
        {
            return false;
        }
        for (ExclusionZone zone : exclusionZones)
        {
            if (zone.isInside(to))
            {
                return false;
            }
        }
        return isAcceptablePath(new PathBuilder(from, to), areaData);
    }

    @Override
    PathBuilder generatePath(Random rand, LatLonGeo startingPoint, AreaData areaData, MovementModelParameters movementModelParameters)
    {
        PathBuilder path = new PathBuilder(startingPoint);
        double step = wanderingParams.getIncrementDistMeters();
        // The course and its spread are kept in radians, so the spread is converted once before
        // the walk.
        double sigma = Math.toRadians(wanderingParams.getCourseChangeSigmaDegrees());
        // The first course is uniform over a full turn, so every direction from the start is
        // equally likely.
        double course = rand.nextDouble() * 2 * Math.PI;
        LatLonGeo current = startingPoint;
        for (int segment = 0; segment < wanderingParams.getNumSegments(); segment++)
        {
            LatLonGeo next = null;
            // The spread widens with each try: with a 10 degree sigma, try 0 deviates with a 10
            // degree standard deviation and try 2 with 30 degrees. The loop stops at the first
            // accepted candidate.
            for (int tries = 0; tries < wanderingParams.getNumberPathsConsidered() && next == null; tries++)
            {
                // The first try keeps the drifting course; later tries turn further and further.
                double c = course + sigma * rand.nextGaussian() * (1 + tries);
                LatLonGeo candidate = current.displacedBy(step, c);
                if (canGo(current, candidate, areaData))
                {
                    next = candidate;
                    // The accepted course carries into the next segment, so drift accumulates from
                    // step to step.
                    course = c;
                }
            }
            if (next == null)
            {
                // The points already appended stay in the path; the walk is counted as impossible
                // and ends short of the segment count.
                numberImpossiblePaths.incrementAndGet();
                break;
            }
            path.appendPoint(next);
            current = next;
        }
        path.setGeneratingMovementModel(this);
        return path;
    }

    @Override
    public String getBriefDescription()
    {
        return OsppreConstants.isSARversion() ? "Hiker heads away from the start without a map"
                : "IP will flee in a roughly straight line, without map or knowledge of the terrain";
    }

    @Override
    public String getDisplayName()
    {
        return OsppreConstants.isSARversion() ? "Fleeing hiker without map" : "Fleeing with no information";
    }

    @Override
    CoreGroundMovementModel getFallbackMovementModel()
    {
        return null;
    }

    @Override
    public IsolatedPersonType getIsolatedPersonType()
    {
        return IsolatedPersonType.DEFAULT;
    }

    /**
     * Both kinds of exclusion zone are applied in canGo; rendezvous points and waypoints play no
     * part in this model.
     */
    @Override
    public boolean usesExclusionZones()
    {
        return true;
    }

    @Override
    public boolean usesPolygonalExclusionZones()
    {
        return true;
    }

    @Override
    public boolean usesRendezvousPoints()
    {
        return false;
    }

    @Override
    public boolean usesWaypoints()
    {
        return false;
    }
}
