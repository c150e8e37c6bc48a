/*
 * A lost-person model that walks fixed-length steps and holds its course with only small heading
 * changes. At each step it keeps the best of several random candidate headings and stops the walk
 * when even the best candidate scores poorly. It reuses the parent's wandering parameters and
 * area-based score, tightening the segment count and course-change spread in its constructor.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.Random;

public class DementiaModelCore extends SimpleLostHikerModelCore
{

    public static final int DEMENTIA_NUM_SEGMENTS = 20;
    public static final double DEMENTIA_COURSE_CHANGE_DEG = 5.0d;

    private static final long serialVersionUID = -1253183284922872282L;

    public DementiaModelCore(AreaData areaData, IsolatedPersonParameters parameters, AreaDataManager areaDataManager)
    {
        super(areaData, parameters, areaDataManager);
        LOGGER.debug("Overwriting some wandering params for Model '{}'", getDisplayName());
        // The parent constructor has already built wanderingParams, so these values override what
        // it set.
        this.wanderingParams.setNumSegments(DEMENTIA_NUM_SEGMENTS);
        this.wanderingParams.setCourseChangeSigmaDegrees(DEMENTIA_COURSE_CHANGE_DEG);
    }

    @Override
    PathBuilder generatePath(Random random, LatLonGeo startingPoint, AreaData areaData, MovementModelParameters movementModelParameters)
    {
        final PathBuilder feature = new PathBuilder();
        // first seed path with starting point
        feature.appendPoint(startingPoint);
        // throw initial point in random direction
        double angle = random.nextDouble() * 2.0d * Math.PI;
        // The first step goes a fixed distance in a uniformly random direction and is appended
        // without any terrain score check.
        LatLonGeo finalWay = startingPoint.displacedBy(wanderingParams.getIncrementDistMeters(), angle);
        feature.appendPoint(finalWay);
        double changeAngle = this.getCourseChangeSigmaRadians();
        for (int jj = 0; jj < this.wanderingParams.getNumSegments(); jj++)
        {
            double bestChange = 0.0d;
            double bestOverallProb = 0.0d;
            // LatLonGeo holds the potential waypoint to use.
            LatLonGeo keepWaypoint = null;
            for (int kk = 0; kk < this.wanderingParams.getNumberPathsConsidered(); kk++)
            {
                // Change the angle a bit for the new way point.
                final double candidateAngle = random.nextGaussian() * changeAngle + angle;

                LatLonGeo bestWaypoint = finalWay.displacedBy(wanderingParams.getIncrementDistMeters(), candidateAngle);

                final double soaFactor = getSoaFactor(finalWay, bestWaypoint, areaData);

                // The strict comparison means a candidate scoring 0 is never kept. If no paths are
                // considered, bestOverallProb stays 0 and the loop below stops at once.
                if (soaFactor > bestOverallProb)
                {
                    bestChange = candidateAngle;
                    bestOverallProb = soaFactor;
                    keepWaypoint = bestWaypoint;
                }
            }
            // The person gets stuck when no candidate direction is good enough.
            if (bestOverallProb < 0.8d)
            {
                break;
            }
            feature.appendPoint(keepWaypoint);
            // The chosen heading becomes the centre for the next step's candidates, which keeps
            // the walker on a steady course.
            angle = bestChange;
            finalWay = keepWaypoint;
        }
        feature.setGeneratingMovementModel(this);
        return feature;
    }

    @Override
    public String getBriefDescription()
    {
        return "Person tends to keep on course and get 'stuck' at any obstacle.  Little endurance";
    }

    @Override
    public String getDisplayName()
    {
        return "Person with dementia";
    }

    @Override
    public IsolatedPersonType getIsolatedPersonType()
    {
        return IsolatedPersonType.DEMENTIA;
    }

    @Override
    public boolean usesExclusionZones()
    {
        return false;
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
