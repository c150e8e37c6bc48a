package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.glimpse.util.units.Azimuth;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Flees from the start with a map: after a short first move to the easiest nearby ground, it tries
 * a number of distant endpoints in random directions and follows the zig-zag path to the one that
 * stays in the area, misses the zones, meets the conditions and costs least over the land cover.
 * When no trial path is acceptable the person stays at the end of the first move. It is the
 * rendezvous model with no rendezvous site to head for, and that model's default conditions.
 */
public class MountainFleeingModelCore extends MountainRendezvousModelCore
{
    private static final long serialVersionUID = 1L;

    private BoundingBox boundingBox;
    /** Parameters of the paths being generated; read by getInitialSegment and getRandomEndpoint. */
    private transient volatile MovementModelParameters params = MovementModelParameters.getDefaultInstance();

    public MountainFleeingModelCore()
    {
    }

    public MountainFleeingModelCore(AreaDataManager areaDataManager)
    {
        super(areaDataManager);
    }

    public MountainFleeingModelCore(AreaData areaData, AreaDataManager areaDataManager)
    {
        super(areaData, areaDataManager);
        boundingBox = areaData.getBoundingBox();
    }

    public MountainFleeingModelCore(UUID areaDataId, BoundingBox boundingBox, AreaDataManager areaDataManager)
    {
        super(areaDataId, boundingBox, areaDataManager);
        this.boundingBox = boundingBox;
    }

    /** How many endpoints are tried for each path. */
    protected int getNumTrialPaths()
    {
        return 20;
    }

    /** A point between the parameters' least and greatest fleeing distance away, in a random direction. */
    protected LatLonGeo getRandomEndpoint(LatLonGeo start, Random rand)
    {
        double min = params.getDefaultMinDistMeters();
        double distance = min + rand.nextDouble() * (params.getDefaulMaxDistMeters() - min);
        return start.displacedBy(distance, rand.nextDouble() * 2 * Math.PI);
    }

    /**
     * From the start (or out of the exclusion zone it lies in), one move of the initial move
     * distance toward whichever of 20 directions has the lowest land cover cost.
     */
    protected PathBuilder getInitialSegment(LatLonGeo start, Random rand, AreaData areaData)
    {
        List<LatLonGeo> points = new ArrayList<LatLonGeo>();
        points.add(start);
        for (ExclusionZone e : exclusionZones)
        {
            if (e.isInside(start))
            {
                points.add(e.closestBoundaryPoint(start));
                break;
            }
        }
        LatLonGeo from = points.get(points.size() - 1);
        LatLonGeo best = null;
        double bestCost = Double.POSITIVE_INFINITY;
        for (int i = 0; i < 20; i++)
        {
            LatLonGeo spot = from.displacedBy(params.getInitialMoveDistance(), Azimuth.fromMathDeg(i * 18.0));
            PathBuilder step = new PathBuilder(from, spot);
            if (missesZones(step, false) && getBoundingBox(areaData).contains(spot))
            {
                double cost = step.landCoverCost(areaData);
                if (cost < bestCost || (cost == bestCost && rand.nextBoolean()))
                {
                    best = spot;
                    bestCost = cost;
                }
            }
        }
        if (best != null)
        {
            points.add(best);
        }
        return new PathBuilder(points);
    }

    private BoundingBox getBoundingBox(AreaData areaData)
    {
        return boundingBox != null ? boundingBox : areaData.getBoundingBox();
    }

    @Override
    public PathBuilder generatePath(Random rand, LatLonGeo startingPoint, AreaData areaData, MovementModelParameters movementModelParameters)
    {
        if (movementModelParameters != null)
        {
            params = movementModelParameters;
        }
        PathBuilder path = getInitialSegment(startingPoint, rand, areaData);
        // the first move's last anchor: a path of one point (no first move) has no profile yet
        LatLonGeo from = path.getPoints()[path.getNumPoints() - 1];
        PathBuilder best = null;
        double bestCost = Double.POSITIVE_INFINITY;
        for (int i = 0; i < getNumTrialPaths(); i++)
        {
            PathBuilder trial = new PathBuilder(from, getRandomEndpoint(from, rand));
            trial.insertZigZags(params.getMaxLegLength(), params.getMinTurnDeg(), params.getMaxTurnDeg(), rand);
            boolean inside = true;
            for (LatLonGeo p : trial.getPoints())
            {
                inside &= getBoundingBox(areaData).contains(p);
            }
            if (!inside || !missesZones(trial, false) || !isAcceptablePath(trial, areaData))
            {
                continue;
            }
            double cost = trial.landCoverCost(areaData);
            if (cost < bestCost)
            {
                best = trial;
                bestCost = cost;
            }
        }
        if (best == null)
        {
            numberImpossiblePaths.incrementAndGet();
        }
        else
        {
            path.appendPath(best);
        }
        path.setGeneratingMovementModel(this);
        return path;
    }

    @Override
    public String getBriefDescription()
    {
        return OsppreConstants.isSARversion() ? "Hiker heads away from the start by the easiest route on a map"
                : "IP will flee, using map and compass to take the easiest route to a distant point";
    }

    @Override
    public String getDisplayName()
    {
        return OsppreConstants.isSARversion() ? "Fleeing hiker with map" : "Fleeing with information";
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

    @Override
    public boolean usesExclusionZones()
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
