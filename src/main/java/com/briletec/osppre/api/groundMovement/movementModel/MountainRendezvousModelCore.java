/*
 * Generates a ground movement path from an isolated person's location toward one of a list of
 * rendezvous sites. generatePath runs the steps in order: getInitialSegment takes one short step
 * to the cheapest nearby spot by land cover, and getBaselinePath picks a zig-zag route to a random
 * point in some site by elevation variation cost. Unknown exclusion zones are then routed around,
 * and followBasePath walks that route, choosing locally cheap steps. Each step reads this
 * instance's rendezvousSites, boundingBox, conditions and exclusion zones. When a step fails, the
 * whole path is regenerated from the original location by a lazily built MountainFleeingModelCore
 * that shares this model's conditions and zones.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.RendezvousSite;
import com.bbn.landsar.utils.GroundUtilities;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.glimpse.util.geo.projection.TangentPlane;
import com.briletec.glimpse.util.units.Azimuth;
import com.briletec.glimpse.util.vector.Vector2d;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MountainRendezvousModelCore extends CoreGroundMovementModel
        implements RendezvousSiteModel {
    private static final long serialVersionUID = -5882493538073898585L;
    private static final Logger PATH_LOGGER = LoggerFactory.getLogger("path-gen");
    /**
     * Shared by all instances. Each constructor except the no-argument one adds the list's current
     * elements to the instance's own conditions, so changing this list or replacing it through
     * setDefaultConditions affects only models built afterwards.
     */
    static List<GroundMovementModelCondition> defaultConditions = new ArrayList<GroundMovementModelCondition>();

    static {
        defaultConditions.add(new StayOutOfWaterCondition());
        defaultConditions.add(new AvoidUrbanAreasCondition(AvoidUrbanAreasCondition.DEFAULT_PERCENT_DEVELOPED));
        defaultConditions.add(new AvoidSnowCondition());
    }

    /**
     * Built on first use by getFallbackMovementModel and then reused for every later fallback.
     */
    private CoreGroundMovementModel fallbackMovementModel;
    /**
     * Read directly by getBaselinePath. setRendezvousSites stores the caller's list itself, so
     * later changes the caller makes to that list show up in path generation.
     */
    List<RendezvousSite> rendezvousSites;
    /**
     * Every point of a baseline path, every initial step and every followed step must lie inside
     * this box.
     */
    private BoundingBox boundingBox;

    /**
     * Leaves rendezvousSites, boundingBox and the default conditions unset.
     */
    public MountainRendezvousModelCore() {
    }

    /**
     * Intended for when we have no IPBehavior yet, such as when we're searching for one
     */
    public MountainRendezvousModelCore(AreaDataManager areaDataManager) {
        // rendezvousSites and boundingBox stay unset here, so sites must be supplied through
        // setRendezvousSites before getBaselinePath can iterate them.
        super(areaDataManager);
        conditions.addAll(defaultConditions);
    }

    public MountainRendezvousModelCore(AreaData areaData,
            AreaDataManager areaDataManager) {
        super(areaData, areaDataManager);
        rendezvousSites = new ArrayList<RendezvousSite>();
        conditions.addAll(defaultConditions);
        // Paths are confined to the bounding box of the area data given here, not that of the area
        // data later passed to generatePath.
        boundingBox = areaData.getBoundingBox();
    }

    public MountainRendezvousModelCore(UUID id,
            BoundingBox boundingBox,
            AreaDataManager areaDataManager) {
        super(id, areaDataManager);
        rendezvousSites = new ArrayList<RendezvousSite>();
        conditions.addAll(defaultConditions);
        this.boundingBox = boundingBox;
    }

    public static List<GroundMovementModelCondition> getDefaultConditions() {
        // Returns the live shared list, so adding to it changes what models constructed later
        // receive.
        return defaultConditions;
    }

    public static void setDefaultConditions(List<GroundMovementModelCondition> defaultConds) {
        defaultConditions = defaultConds;
    }

    @Override
    public String getBriefDescription() {
        if (OsppreConstants.isSARversion()) {
            return "Hiker had a known predetermined destination";
        } else {
            return "IP will choose 'best' rendezvous point using map, compass and knowledge of starting point";
        }
    }

    @Override
    public String getDisplayName() {
        if (OsppreConstants.isSARversion()) {
            return "Lost hiker with destination";
        } else {
            return "Rendezvous points";
        }
    }

    @Override
    public IsolatedPersonType getIsolatedPersonType() {
        return IsolatedPersonType.DEFAULT;
    }

    @Override
    public List<RendezvousSite> getRendezvousSites() {
        return rendezvousSites;
    }

    @Override
    public void setRendezvousSites(List<RendezvousSite> rendezvousPoints) {
        rendezvousSites = rendezvousPoints;
    }

    @Override
    public boolean usesExclusionZones() {
        return true;
    }

    @Override
    public boolean usesRendezvousPoints() {
        return true;
    }

    @Override
    public boolean usesWaypoints() {
        return false;
    }

    /**
     * For each rendezvous site, tries a number of random locations in the site, builds a
     * zig-zag path from the landing point to each one, and keeps the acceptable path with
     * the lowest elevation variation cost. Ties are broken randomly with equal odds.
     * Returns null if no acceptable path was found.
     */
    protected PathBuilder getBaselinePath(LatLonGeo landingPt, Random rand,
            AreaData areaData, MovementModelParameters params) {
        PathBuilder bestPath = null;
        double maxTurnDeg = params.getMaxTurnDeg();
        double minTurnDeg = params.getMinTurnDeg();
        double maxLegLength = params.getMaxLegLength();

        // Iterates the instance's list directly. An empty list leaves bestPath null, which sends
        // generatePath to the fallback model.
        List<RendezvousSite> randomDestinations = rendezvousSites;
        double bestT = Double.POSITIVE_INFINITY;
        int t = 0;

        // Each site gets 50 random candidate locations, so two sites mean 100 candidate paths
        // built and tested.
        int iterations = 50;
        for (RendezvousSite destInfo : randomDestinations) {
            for (int iLimit = 0; iLimit < iterations; iLimit++) {
                LatLonGeo pt = destInfo.getRandomLocation(rand);
                PathBuilder currentPath = new PathBuilder(landingPt, pt);

                currentPath.insertZigZags(maxLegLength, minTurnDeg, maxTurnDeg, rand);
                boolean allPointsInBoundingBox = true;
                // A single point outside the box rejects the whole candidate.
                for (LatLonGeo pointOnPath : currentPath.getPoints()) {
                    if (!boundingBox.contains(pointOnPath)) {
                        allPointsInBoundingBox = false;
                        break;
                    }
                }

                /* Skip paths that leave the area or go through somewhere we shouldn't */
                if (!allPointsInBoundingBox || !missesZones(currentPath, true)
                        || !isAcceptablePath(currentPath, areaData)) {
                    continue;
                }

                // Only candidates that pass all three checks are costed.
                double tmpT = currentPath.elevationVariationCost(areaData);

                if (tmpT > bestT) {
                    continue;
                }

                if (tmpT < bestT) {
                    bestT = tmpT;
                    t = 0;
                    bestPath = currentPath;
                } else {
                    // t counts how many earlier paths tied with the current best cost. The new tie
                    // replaces the kept path with probability 1/(t+1), so the first tie has odds
                    // 1/2 and the second 1/3, which leaves each tied path equally likely to be
                    // returned. A strictly lower cost resets t to 0.
                    t += 1;
                    double p = 1.0 / (t + 1);

                    if (rand.nextDouble() <= p) {
                        bestPath = currentPath;
                        bestT = tmpT;
                    }
                }
            }
        }
        return bestPath;
    }

    @Override
    CoreGroundMovementModel getFallbackMovementModel() {
        if (fallbackMovementModel == null) {
            // Created once with this model's area data id and bounding box. Its conditions and
            // zones are set from this model's values at that first call only.
            fallbackMovementModel = new MountainFleeingModelCore(areaDataId, boundingBox,
                    areaDataManager);
            fallbackMovementModel.setConditions(getConditions());
            fallbackMovementModel.setExclusionZones(getExclusionZones());
            fallbackMovementModel.setPolygonalExclusionZones(getPolygonalExclusionZones());
        }
        return fallbackMovementModel;
    }

    /*
     * Checks 20 equally spaced directions around the start point, each at the initial
     * move distance, and moves toward the one with the lowest land cover cost.
     */
    protected PathBuilder getInitialSegment(LatLonGeo locStart, Random rand,
            AreaData areaData, MovementModelParameters params) {
        List<LatLonGeo> points = new ArrayList<LatLonGeo>();
        points.add(locStart);

        /*
         * if the starting point is in an exclusion zone, add the closest boundary point
         * to the list too
         */
        for (ExclusionZone e : exclusionZones) {
            // Only the first zone containing the start contributes a boundary point. The
            // nearby-spot search below then starts from that boundary point instead of the start.
            if (e.isInside(locStart)) {
                points.add(e.closestBoundaryPoint(locStart));
                break;
            }
        }
        LatLonGeo mostRecentPoint = points.get(points.size() - 1);
        double initialMoveRadius = params.getInitialMoveDistance();

        LatLonGeo mostPermissiveSpot = null;
        double mostPermissiveRank = Double.POSITIVE_INFINITY;
        double permissivenessCount = 0;
        int numberOfSpots = 20;
        // 20 directions 18 degrees apart: i=0 gives 0 degrees, i=5 gives 90 and i=19 gives 342.
        double anglePiece = 360.0 / numberOfSpots;
        for (int i = 0; i < numberOfSpots; i++) {
            LatLonGeo closeSpot = mostRecentPoint.displacedBy(initialMoveRadius,
                    Azimuth.fromMathDeg(i * anglePiece));
            LatLonGeo[] localArray = { mostRecentPoint, closeSpot };
            PathBuilder closeSpotWrapper = new PathBuilder(localArray);

            // A direction counts only if the straight step to it misses the zones and ends inside
            // the bounding box. If none does, mostPermissiveSpot stays null.
            if (missesZones(closeSpotWrapper, false)
                    && boundingBox.contains(closeSpot)) {
                double pathPermissiveness = closeSpotWrapper.landCoverCost(areaData);
                if (pathPermissiveness < mostPermissiveRank) {
                    mostPermissiveSpot = closeSpot;
                    mostPermissiveRank = pathPermissiveness;
                    permissivenessCount = 1;
                } else if (pathPermissiveness == mostPermissiveRank) {
                    // permissivenessCount is a double, so 1 / permissivenessCount below is a
                    // fractional probability rather than integer division, which would give 0 from
                    // the second tie on.
                    permissivenessCount = permissivenessCount + 1;

                    /*
                     * This makes it so the first thing is at 100% odds, second thing is 50%,
                     * third is 1/3rd, and the rest have 1/nth, so it's like we're giving
                     * each equal odds
                     */
                    if (rand.nextDouble() < 1 / permissivenessCount) {
                        mostPermissiveSpot = closeSpot;
                    }
                }
            }
        }

        // With no valid direction, the segment holds only the start point and any boundary point,
        // so the baseline starts from the last of those.
        if (mostPermissiveSpot != null) {
            points.add(mostPermissiveSpot);
            return new PathBuilder(points);
        } else {
            return new PathBuilder(points);
        }
    }

    LatLonGeo[] getTrialPointsOnArc(LatLonGeo landingPt, double awarenessR,
            LatLonGeo bestPt, double moveR, int numTrial) {
        LatLonGeo[] trialPts = new LatLonGeo[numTrial];
        // Projects both points onto a plane tangent at landingPt so the arc is computed in planar
        // coordinates, then unprojects each result back to latitude and longitude.
        // GroundUtilities.getIntersectedArc must return at least numTrial vectors for the loop
        // below.
        TangentPlane tPlane = new TangentPlane(landingPt);
        List<Vector2d> provisionalTrialPts = GroundUtilities.getIntersectedArc(
                tPlane.project(landingPt),
                awarenessR, tPlane.project(bestPt), moveR, numTrial);
        for (int i = 0; i < numTrial; i++) {
            Vector2d t = provisionalTrialPts.get(i);
            trialPts[i] = tPlane.unproject(t.getX(), t.getY());
        }
        return trialPts;
    }

    /**
     * Follow the baseline path from its first point toward its last point. At each step,
     * pick trial points on an arc toward a point further along the baseline path, go to the
     * one with the lowest land cover cost that misses the exclusion zones and stays in the
     * bounding box, and repeat until within the awareness radius of the destination.
     * Returns null if no step can be made.
     */
    PathBuilder followBasePath(PathBuilder baselinePath,
            double awarenessRadius,
            double moveRadius, Random rand, AreaData areaData) {
        LatLonGeo currentPt;
        List<LatLonGeo> followedPath = new ArrayList<LatLonGeo>();
        currentPt = baselinePath.getIntermediatePoints().get(0);
        followedPath.add(currentPt);
        LatLonGeo finalDestination = baselinePath.getLastPoint();
        // Each pass adds one point. A pass that finds no reference point ahead, or no valid trial
        // point, ends the walk with null, which makes generatePath use the fallback model.
        while (currentPt.getDistanceTo(finalDestination) > awarenessRadius) {
            LatLonGeo bestPt =
                    baselinePath.getFurtherAlongPointCloseTo(currentPt, awarenessRadius);
            if (bestPt == null) {
                PATH_LOGGER.trace(
                        "Farthest point along baseline path isn't close enough to current point. AwarenessRadius={}",
                        awarenessRadius);
                return null;
            }

            // numTrial entries are read from an array of arcPoints entries, so numTrial must not
            // exceed arcPoints.
            int numTrial = 10;
            int arcPoints = 10;
            LatLonGeo[] trialPts =
                    getTrialPointsOnArc(currentPt, awarenessRadius, bestPt, moveRadius, arcPoints);

            List<LatLonGeo> tempTrials =
                    new ArrayList<LatLonGeo>(trialPts.length);
            tempTrials.addAll(Arrays.asList(trialPts));
            // Only a strictly lower cost replaces bestPoint below, so shuffling first makes
            // equal-cost trial points win at random instead of always the first one on the arc.
            Collections.shuffle(tempTrials, rand);

            double bestC = Double.POSITIVE_INFINITY;
            LatLonGeo bestPoint = null;
            for (int i = 0; i < numTrial; i++) {
                PathBuilder debugPath = new PathBuilder(currentPt, tempTrials.get(i));
                if (missesZones(debugPath, false) &&
                        boundingBox.contains(tempTrials.get(i))) {
                    double tmpC = debugPath.landCoverCost(areaData);
                    if (tmpC < bestC) {
                        bestPoint = tempTrials.get(i);
                        bestC = tmpC;
                    }
                }
            }
            if (bestPoint == null) {
                return null;
            }
            currentPt = bestPoint;
            followedPath.add(currentPt);
        }

        /* Rendezvous site */
        followedPath.add(finalDestination);

        // The last leg, from the final walked point to the destination, is not checked here for
        // zones or bounds. generatePath checks the whole followed path with missesZones afterward.
        return new PathBuilder(followedPath);
    }

    protected PathBuilder generateFallbackPath(Random rand, LatLonGeo IPlocation,
            AreaData areaData, MovementModelParameters params) {
        // Starts again from the original location, so the initial segment already built is
        // dropped. The result is tagged with the fallback model so it is attributed to the model
        // that produced it, and a null result is returned as is.
        PathBuilder bestPath = this.getFallbackMovementModel().generatePath(rand, IPlocation,
                areaData, params);
        if (null != bestPath) {
            bestPath.setGeneratingMovementModel(this.getFallbackMovementModel());
        }
        return bestPath;
    }

    @Override
    public PathBuilder generatePath(Random rand, LatLonGeo IPlocation, AreaData areaData,
            MovementModelParameters params) {
        /*
         * Generate a short trial path from the current point. This routine
         * (getInitialSegment) chooses one of 20 points equally spaced around a circle
         * of radius initialMove.
         */
        PathBuilder initialPath = getInitialSegment(IPlocation, rand, areaData, params);

        /*
         * Given rendezvous points and the result of getInitialSegment, try to figure out a
         * reasonable path to get there.
         */
        PathBuilder basePath =
                getBaselinePath(initialPath.getLastPoint(), rand, areaData, params);
        // Only this failure counts toward numberImpossiblePaths; the later fallbacks do not.
        if (basePath == null) {
            numberImpossiblePaths.incrementAndGet();
            if (PATH_LOGGER.isTraceEnabled()) {
                PATH_LOGGER.trace("{} using fallback movement model", this.getClass());
            }
            return generateFallbackPath(rand, IPlocation, areaData, params);
        }
        double awarenessR = params.getAwarenessR();
        double moveR = params.getMoveR();

        // Only zones whose isKnown is false are detoured here. Each detour replaces basePath, so a
        // second unknown zone is routed around the already detoured path.
        for (ExclusionZone zone : this.exclusionZones) {
            if (!zone.isKnown()) {
                basePath = basePath.getPathAroundExclusionZone(zone);
                if (basePath == null) {
                    LOGGER.trace(
                            "Couldn't create path around exclusion zones, using fallback model");
                    return generateFallbackPath(rand, IPlocation, areaData, params);
                }
            }
        }

        /*
         * Generate actual path
         */
        PathBuilder actualPath = followBasePath(basePath, awarenessR, moveR, rand, areaData);
        if (actualPath != null) {
            if (missesZones(actualPath, true)) {
                // The followed path is appended to the initial segment, so the result runs from
                // the original location, through the first step, to the rendezvous site.
                initialPath.appendPath(actualPath);
                initialPath.clearStorage();
            } else {
                LOGGER.trace("Following base path went through exclusion zones, using fallback model");
                return generateFallbackPath(rand, IPlocation, areaData, params);
            }
        } else {
            if (PATH_LOGGER.isTraceEnabled()) {
                PATH_LOGGER.trace("actual path from init path is null");
            }
            return generateFallbackPath(rand, IPlocation, areaData, params);
        }
        // Paths from this model are tagged with this instance, while fallback paths carry the
        // fallback model.
        initialPath.setGeneratingMovementModel(this);
        return initialPath;
    }
}
