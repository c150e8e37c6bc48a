/*
 * Extends the landsar path builder with geometry on a list of anchor points: lazy length caching,
 * lookup by distance along the path, zigzag insertion and detours around circular exclusion zones.
 * appendPoint, prependPoint and removePointAtIndex set lengthInMeters to NaN so that getPathLength
 * recomputes the sum of leg distances on demand, while insertZigZag and appendPath update the
 * length in place. Distance, elevation, land-cover and intermediate-point queries go through one
 * PathProfiles object that getPathProfiles creates lazily and keeps until clearStorage. Planar
 * work such as segment-circle crossings, turn points and detour arcs projects points onto a
 * tangent plane built once from the first and last anchors, then unprojects the results.
 */
package com.briletec.osppre.api.path;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.motionmodel.path.AbstractPathProfile;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.utils.GroundUtilities;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.glimpse.util.geo.projection.TangentPlane;
import com.briletec.glimpse.util.vector.Vector2d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PathBuilder extends com.bbn.landsar.motionmodel.path.PathBuilder
{
        /**
         * Serves both as a public tag and as the name of this class's logger.
         */
        public static final String PATH_GENERATION = "path-gen";
        private static final Logger LOGGER = LoggerFactory.getLogger( PATH_GENERATION );

        public static final double defaultInterval = 30d;

        /**
         * Cached by getTangentPlane on first use and never rebuilt afterwards, so later anchor
         * edits keep the original projection centre.
         */
        protected TangentPlane tangentPlane;
        /**
         * Lazily created by getPathProfiles; stays cached across anchor edits until clearStorage
         * sets it back to null.
         */
        private AbstractPathProfile pathProfiles;
        /**
         * Cumulative distance of each anchor from the first one, filled only by
         * setAnchorDistances.
         */
        protected double[] anchorDistances;

        public PathBuilder ( LatLonGeo[] points )
        {
            // The wrapped list is backed by the caller's array.
            this.anchorPoints = Arrays.asList( points );
        }

        public void appendPath( PathBuilder pathBuilder )
        {
            // The length of this path is read before the other path's anchors are added, so the
            // sum is this length plus the straight gap between the two paths plus the other path's
            // length; reading it after addAll would count the added anchors twice.
            double joinedLength = getPathLength() +
                                         this.anchorPoints.get( this.anchorPoints.size() - 1 ).getDistanceTo( pathBuilder.anchorPoints.get( 0 ) ) +
                                         pathBuilder.getPathLength();
            this.anchorPoints.addAll( pathBuilder.anchorPoints );
            this.lengthInMeters = joinedLength;
        }


        @Override
        public void appendPoint( LatLonGeo point )
        {
            // A null point is logged and ignored, so neither the anchors nor the cached length
            // change.
            if( point == null )
            {
                LOGGER.warn( "Not appending null point to path" );
            }
            else
            {
                this.anchorPoints.add( point );
                // NaN is the sentinel that makes getPathLength recompute the length on its next
                // call.
                this.lengthInMeters = Double.NaN; // mark path invalid. Need to recalc length.
            }
        }

        public void clearStorage()
        {
            // The field is dereferenced directly, so this must follow a call that built the
            // profiles; after it is nulled, the next profile query builds a fresh PathProfiles
            // from the current anchors.
            pathProfiles.clearStorage();
            pathProfiles = null;
        }

        /**
         * Produces "startLat,startLon,endLat,endLon" in degrees; the start is the first anchor,
         * but the end comes from getLastPoint, the last intermediate point of the profiles.
         */
        public String getEndpointsString() {
            LatLonGeo startPoint = anchorPoints.get( 0 );
            LatLonGeo endPoint = getLastPoint();
            return startPoint.getLatDeg() + "," + startPoint.getLonDeg() + "," +
                   endPoint.getLatDeg() + "," + endPoint.getLonDeg();
        }


        // Returns the point where the circle of targetDistance around closePoint crosses the last matching path segment.
        public LatLonGeo getFurtherAlongPointCloseTo( LatLonGeo closePoint, double targetDistance )
        {
            // getTangentPlane runs first so that the loop below can use the tangentPlane field
            // directly; each hit overwrites nextPoint, so the later segment wins, and null is
            // returned when no segment meets the circle.
            LatLonGeo nextPoint = null;
            Vector2d closeXY = getTangentPlane().project( closePoint );
            for ( int i = 0; i < (anchorPoints.size() - 1); i++ )
            {
                Vector2d a = tangentPlane.project( anchorPoints.get( i ) );
                Vector2d b = tangentPlane.project( anchorPoints.get( i + 1 ) );
                Vector2d targetPoint = GroundUtilities.getCircleDirectedSegmentIntersect( a, b, closeXY, targetDistance );
                if ( targetPoint != null )
                {
                    nextPoint = tangentPlane.unproject( targetPoint.getX(), targetPoint.getY() );
                }
            }
            return nextPoint;
        }

        /**
         * Delegates to the lazily built profiles, so it reflects the anchors as they were when the
         * profiles were created.
         */
        public List<LatLonGeo> getIntermediatePoints() { return getPathProfiles().getIntermediatePoints(); }


        /*
         * Find the points where the segment from start to end crosses the exclusion zone's circle.
         */
        List<LatLonGeo> getIntersections( LatLonGeo start, LatLonGeo end, ExclusionZone exclusionZone )
        {
            // Solves |a + t(b - a) - cent|^2 = r^2 for t in the half-coefficient form a1 t^2 + 2
            // b1 t + c1 = 0, whose roots are (-b1 ± sqrt(b1^2 - a1 c1)) / a1.
            List<LatLonGeo> intersections = new ArrayList<LatLonGeo>();
            TangentPlane tempTangentPlane= getTangentPlane();
            Vector2d a = tempTangentPlane.project( start );
            Vector2d b = tempTangentPlane.project( end );
            Vector2d cent = tempTangentPlane.project( exclusionZone.getCenter() );
            double r = exclusionZone.getRadius();
            // a1, b1, c1 are coefficients of a quadratic equation.
            double a1 = b.minus(a).normSquared();
            double b1 = a.minus( cent).dotProduct( b.minus( a ) );
            double c1 = a.minus( cent ).normSquared() - r*r;

            // Example: a=(0,0), b=(10,0), cent=(5,0), r=2 gives a1=100, b1=-50, c1=21,
            // radical=400, so t1=0.3 and t2=0.7, which are the points (3,0) and (7,0).
            double radical = b1*b1 - a1*c1;

            if (radical < 0)
            {
                return intersections;  // no intersection.
            }
            else
            {
                // For a zero-length segment a1, b1 and radical are all 0, so both t values are
                // NaN, both range checks fail and the list stays empty.
                double t1 = (-b1 - Math.sqrt( radical ))/( a1 );
                double t2 = (-b1 + Math.sqrt( radical ))/( a1 );

                // Only crossings strictly between start and end are kept, so an endpoint lying
                // exactly on the circle is not reported; t1 is never above t2, so the entry comes
                // before the exit, and a tangent hit adds the same point twice.
                if ( t1 > 0 && t1  < 1 )
                {
                    Vector2d t1Pos = Vector2d.linearCombination( 1 - t1, a, t1, b );
                    LatLonGeo interPoint =  tempTangentPlane.unproject( t1Pos.getX(), t1Pos.getY() );
                    intersections.add( interPoint );
                 }
                if ( t2 > 0 && t2 < 1 )
                {
                    Vector2d t2Pos = Vector2d.linearCombination( 1 - t2, a, t2, b );
                    LatLonGeo interPoint = tempTangentPlane.unproject( t2Pos.getX(), t2Pos.getY() );
                    intersections.add( interPoint );
                }
            }

            return intersections;

        }

        /**
        *
        * @return the last point along the path.
        */
       @Override
       @JsonIgnore
       public LatLonGeo getLastPoint()
       {
               // Returns the last sampled point of the profiles, which may differ from the last
               // anchor.
               List<LatLonGeo> intermed = getIntermediatePoints();
               return intermed.get( intermed.size() - 1 );
       }

        public LatLonGeo getLocationForDistance( double targetDistance )
        {
            // Distances at or before the start clamp to the first anchor, and distances at or
            // beyond the profile's total distance clamp to the last point.
            if ( targetDistance  <= 0 )
            {
                return anchorPoints.get( 0 );
            }
            else if ( targetDistance  >= getDistance() )
            {
                return getLastPoint();
            }
            else
            {
                // The field is read directly here because getDistance above has already created
                // the profiles; binarySearch needs these cumulative distances in ascending order.
                double[] distances = pathProfiles.getDistances();
                int idx = Arrays.binarySearch( distances, targetDistance );
                if ( idx >= 0 ) // found point exactly on the path.
                {
                    return getPathProfiles().getIntermediatePoints().get( idx );
                }
                else // targetDistance is between two points on the path. Need to interpolate between them.
                {
                    // Example: distances [0,100,250] and target 130 give the search result -3, so
                    // idx becomes 2 and nextIdx 1 (the sample before the target), weight =
                    // (250-130)/150 = 0.8, and the result is 0.8 of the earlier point plus 0.2 of
                    // the later one.
                    idx = -( idx + 1 ); // To get insertion point for the target distance
                    int nextIdx = idx - 1;
                    if ( idx < distances.length )
                    {
                        double nextDist = distances[ idx ];
                        double prevDist = distances[ nextIdx ];
                        double weight = ( nextDist - targetDistance ) / ( nextDist - prevDist );

                        LatLonGeo prevPos = getPathProfiles().getIntermediatePoints().get( nextIdx );
                        LatLonGeo nextPos = getPathProfiles().getIntermediatePoints().get( idx );
                        // Interpolation is linear in latitude and longitude degrees between the
                        // two neighbouring samples.
                        double targetLat = weight*prevPos.getLatDeg() + (1 - weight) * nextPos.getLatDeg();
                        double targetLon = weight*prevPos.getLonDeg() + (1 - weight) * nextPos.getLonDeg();
                        return LatLonGeo.fromDeg( targetLat, targetLon );
                    }
                }
            }
            // Reached only when the insertion point is past the last sample.
            return getLastPoint();
        }

        /*
         * Length of the longest leg of the path.
         */
        @JsonIgnore
        public double getMaxLegLength() {
            // With fewer than two anchors the index is 0 and getLegLength(0) needs an anchor at
            // index 1.
            return getLegLength( getMaxLengthLegIndex() );
        }

        @JsonIgnore
        public int getMaxLengthLegIndex() {
            // Only a strictly longer leg replaces the current best, so ties keep the earliest leg;
            // with no legs the loop is skipped and 0 is returned.
            double maxLen = 0.0;
            int maxIndex = 0;
            for ( int i = 0; i < calcNumLegs(); i++ ) {
                double len = getLegLength( i );
                if ( len > maxLen ) {
                    maxIndex = i;
                    maxLen = len;
                }
            }
            return maxIndex;
        }

        public double getMaxSlope( AreaData areaData )
        {
            // Returns the largest absolute elevation change between neighbouring profile samples,
            // not divided by distance; a profile with fewer than two samples gives 0.
            double maxSlope = 0;
            double[] eleProfile = getPathProfiles().getElevationProfile( areaData );

            for (int i = 1; i < eleProfile.length; i++ )
            {
                maxSlope =  Math.max( maxSlope, Math.abs( eleProfile[ i ]  - eleProfile[ i - 1 ] ) );
            }
            return maxSlope;
        }

        public PathBuilder getPathAroundExclusionZone( ExclusionZone exclusionZone )
        {
            // Builds a new anchor list; an anchor inside the zone is replaced by a detour on a
            // circle 100 beyond the zone's radius, and an inside anchor whose incoming segment has
            // no crossing is dropped.
            List<LatLonGeo> newPoints = new ArrayList<LatLonGeo>();

            for ( int i = 0; i < anchorPoints.size(); i++)
            {
                // An inside anchor reads anchor i-1, so the first anchor must lie outside the
                // zone.
                LatLonGeo currentPoint = anchorPoints.get( i );
                if ( !exclusionZone.isInside( currentPoint ) )
                {
                    newPoints.add(  currentPoint );
                }
                else
                {
                    // Check where the segment leading to this point crosses the exclusion zone
                    List<LatLonGeo> intersections = getIntersections( anchorPoints.get( i-1 ), anchorPoints.get( i ), exclusionZone );
                    if ( intersections.size() > 1 )
                    {
                        // In this branch the values are the segment's two anchors, not the
                        // crossing points, and the detour arc is placed between them.
                        LatLonGeo intersect0 = anchorPoints.get( i-1 );
                        LatLonGeo intersect1 = anchorPoints.get( i );
                        newPoints.add( intersect0 );
                        for ( LatLonGeo point : getIntermediatePoints( intersect0, intersect1, intersect0, intersect1, exclusionZone ) )
                        {
                            newPoints.add( point );
                        }
                        newPoints.add( intersect1 );
                    }
                    else if ( intersections.size() != 0 )
                    // only one intersection: the path enters the zone on this segment.
                    {
                        // skip ahead to the first point outside the zone...
                        LatLonGeo intersection = intersections.get( 0 );
                        // Advances i to the first anchor outside the zone; if none follows, get
                        // runs past the end of the list.
                        while ( exclusionZone.isInside( currentPoint ) )
                        {
                            currentPoint = anchorPoints.get( ++i );
                        }
                        LatLonGeo nearSide = intersection;
                        // The segment from the last inside anchor to the first outside one yields
                        // the exit crossing.
                        intersection = getIntersections( anchorPoints.get( i-1 ), anchorPoints.get( i ), exclusionZone ).get( 0 );

                        newPoints.add( nearSide );
                        // The detour side is chosen from the direction of the exiting segment.
                        for ( LatLonGeo point : getIntermediatePoints( nearSide, intersection, anchorPoints.get( i-1 ), anchorPoints.get( i ), exclusionZone ) )
                        {
                            newPoints.add( point );
                        }
                        newPoints.add( intersection  ); // exit point on the zone's edge
                        // The for loop's own increment then moves past this anchor, so it is not
                        // added twice.
                        newPoints.add( currentPoint ); // first point outside the zone
                    }
                }
            }

            // A result whose last point is still inside the zone is rejected with null instead of
            // a path.
            if ( !exclusionZone.isInside( newPoints.get( newPoints.size() - 1 ) ) )
            {
                return new PathBuilder( newPoints );
            }
            else
            {
                LOGGER.warn( "Last point {} still inside exclusion zone: {}", newPoints.get( newPoints.size() - 1 ), exclusionZone );
                return null;
            }
        }


        @Override
        public double getPathLength() {
            // Recomputes only when the NaN sentinel is set, summing the distances between
            // consecutive anchors; zero or one anchor gives 0. This anchor length is kept apart
            // from getDistance, which comes from the profiles.
            if ( Double.isNaN( lengthInMeters ) )
            {
                lengthInMeters = 0.0;
                for ( int i = 0; i < this.anchorPoints.size() -1; i++ )
                {
                    lengthInMeters += this.anchorPoints.get( i ).getDistanceTo( this.anchorPoints.get( i + 1 ) );
                }
                return lengthInMeters;
            }
            else
            {
                return lengthInMeters;
            }
        }

        AbstractPathProfile getPathProfiles()
        {
            // Creates the profiles on first use from this builder; the result is reused until
            // clearStorage.
            if ( pathProfiles == null )
            {
                pathProfiles = new PathProfiles( this );
            }
            return pathProfiles;
        }

        public double getSlopeForDistance(double targetDistance, AreaData areaData)
        {
            double slope = 0.0;

            // Slope is 0 at or outside both ends of the path.
            if ( targetDistance  <= 0 )
            {
                slope = 0.0;
            }
            else if ( targetDistance  >= getDistance() )
            {
                slope = 0.0;
            }
            else
            {
                // On an exact hit idx stays the matched sample, so the slope is taken over the
                // segment that ends there.
                int idx = Arrays.binarySearch( getPathProfiles().getDistances(), targetDistance );
                if ( idx < 0 ) // not found exactly; use the insertion point.
                {
                    idx = -( idx + 1 );
                }
                int prevIdx = idx - 1;

                // Example: distances [0,100,250], elevations [10,20,5] and target 130 give idx 2
                // and prevIdx 1, so the slope is (5-20)/(250-100) = -0.1.
                double prevAlt = getPathProfiles().getElevationProfile( areaData )[ prevIdx ];
                double nextAlt = getPathProfiles().getElevationProfile( areaData )[idx];

                double prevDist = getPathProfiles().getDistances()[ prevIdx ];
                double nextDist = getPathProfiles().getDistances()[idx];

                // Two samples at the same distance would divide by zero, so their slope is set to
                // 0.
                if ( prevDist == nextDist )
                {
                    slope = 0;
                }
                else
                {
                    slope = ( nextAlt - prevAlt ) / (nextDist - prevDist);
                }

            }
            return slope;
        }

        @JsonIgnore
        public TangentPlane getTangentPlane()
        {
            // The plane is centred on the average latitude and longitude of the first and last
            // anchors and then cached.
            if( this.tangentPlane == null )
            {
                LatLonGeo geo1 = this.anchorPoints.get( 0 );
                LatLonGeo geo2 = this.anchorPoints.get( this.anchorPoints.size() - 1 );
                double midLat = ( geo1.getLatDeg() + geo2.getLatDeg() ) / 2;
                double midLon = ( geo1.getLonDeg() + geo2.getLonDeg() ) / 2;
                LatLonGeo midPoint = new LatLonGeo( midLat, midLon );
                this.tangentPlane = new TangentPlane( midPoint );
            }

            return this.tangentPlane;
        }

        public void insertZigZag( TangentPlane tangentPlane, double turnAngleDeg, Random rand, int segmentIndex)
        {
            // segmentIndex must name an existing leg, from 0 up to calcNumLegs() - 1; the new turn
            // point goes between its two anchors, with the angle passed in radians.
            LatLonGeo startPoint = anchorPoints.get( segmentIndex );
            LatLonGeo endPoint = anchorPoints.get( segmentIndex + 1 );
            Vector2d turnPointXY =
                       GroundUtilities.getTurnPoint( tangentPlane.project( startPoint ),
                                                     tangentPlane.project( endPoint ),
                                                     Math.toRadians( turnAngleDeg ),
                                                     rand );
            LatLonGeo turnPoint = tangentPlane.unproject( turnPointXY.getX(), turnPointXY.getY() );
            anchorPoints.add( segmentIndex + 1, turnPoint );

            // A valid cached length is updated in place by removing the old leg and adding the two
            // new legs, for example 1000 becoming 600 + 600 adds 200; a NaN length stays NaN and
            // is recomputed later.
            if ( !Double.isNaN( lengthInMeters ))
            {
                lengthInMeters = lengthInMeters - startPoint.getDistanceTo( endPoint );
                lengthInMeters = lengthInMeters + startPoint.getDistanceTo( turnPoint );
                lengthInMeters = lengthInMeters + turnPoint.getDistanceTo( endPoint );
            }
       }

        /*
         *
         * Inserts zigzag turns into the longest leg of the path until no leg is longer than targetMaxLegLength.
         * @param targetMaxLegLength the maximum target leg length
         * @param zigzagTurnMinAngle the minimum angle of the zigzag turns
         * @param zigzagTurnMaxAngle the maximum angle of the zigzag turns
         * @param rand random number generator
         * @return this path builder, with no leg exceeding targetMaxLegLength
         */
        public PathBuilder insertZigZags( double targetMaxLegLength, double zigzagTurnMinAngle, double zigzagTurnMaxAngle, Random rand )
        {
            // Each pass splits the current longest leg with a turn angle drawn uniformly from
            // [min, max) and then re-measures every leg.
            double currMaxLegLen = getMaxLegLength();

            while ( currMaxLegLen > targetMaxLegLength )
            {
                int startIdx = getMaxLengthLegIndex();
                double turnAngle = zigzagTurnMinAngle + ( rand.nextDouble() * ( zigzagTurnMaxAngle - zigzagTurnMinAngle ) );
                insertZigZag( turnAngle, rand, startIdx );

                currMaxLegLen = getMaxLegLength();
            }
            return this;
        }

        public PathBuilder insertZigZagsLessThanTotalLength( double targetTotalLength, double zigzagTurnMinAngle, double zigzagTurnMaxAngle, Random rand )
        {
            double currTotalLength = getPathLength();
            int startIdx;

             startIdx = 0;
             // Keeps adding turns while the length is more than 5 below the target; the first turn
             // goes on leg 0 and later turns on a random leg.
             while( targetTotalLength > ( currTotalLength + 5 ) )
             {
                 double turnAngle = zigzagTurnMinAngle + ( rand.nextDouble() * ( zigzagTurnMaxAngle - zigzagTurnMinAngle ) );
                 // Each turn gets its own Random seeded from rand, so one seed reproduces the
                 // whole sequence.
                 insertZigZag( getTangentPlane(), turnAngle, new Random( rand.nextLong() ), startIdx );

                 currTotalLength = getPathLength();
                 // startIdx + 1 is the turn point just inserted, so removing it undoes the
                 // overshooting turn. Example: target 1000 and length 990 enter the loop; a turn
                 // that brings the length to 1020 is removed, and the length returns to 990.
                 if (  currTotalLength > targetTotalLength )
                 {
                     startIdx = startIdx + 1;
                     removePointAtIndex( startIdx );
                     break; // we overshot our target must be close enough.
                 }

                 // pick a leg start, so that the following point exists
                 startIdx = rand.nextInt( calcNumLegs() );
             }
            return this;
        }

        public double landCoverCost( AreaData areaData )
        {
           // Returns the mean of the per-sample land-cover costs; an empty profile divides 0.0 by
           // 0 and gives NaN.
           int[] cost = getPathProfiles().getLandcoverCostProfile( areaData );
           double avgCost = 0.0;
           for ( int i = 0; i < cost.length; i++ )
           {
                   avgCost += cost[ i ];
           }
           avgCost /= cost.length;

           return avgCost;
        }

        public ExclusionZone passesThroughExclusionZone(List<ExclusionZone> exclusionZones)
        {
            // Tests only the sampled intermediate points in path order, checking zones in list
            // order, and returns the first zone that contains a point, or null.
            for(LatLonGeo point : this.getIntermediatePoints() )
            {
                for( ExclusionZone zone : exclusionZones )
                {
                    if ( zone.isInside( point ) )
                    {
                        return zone;
                    }
                }
            }
            return null;
        }

        @Override
        public void prependPoint( LatLonGeo point )
        {
            this.anchorPoints.add( 0, point );
            this.lengthInMeters = Double.NaN; // mark length invalid. Need to recalc length.
        }

        @Override
        public LatLonGeo removePointAtIndex( int pointIdx )
        {
            // The length is invalidated before the removal, and the removed point is returned.
            this.lengthInMeters = Double.NaN; // flag value to indicate length breaks needs to be calculated.
            return this.anchorPoints.remove( pointIdx );
        }

        void setAnchorDistances()
        {
            // An empty anchor list leaves any earlier array in place.
            if ( this.anchorPoints.isEmpty() ) {return;}
            anchorDistances = new double[anchorPoints.size()];
            anchorDistances[ 0 ] = 0.0;
            // Example: legs of 100 and 150 give [0, 100, 250].
            for ( int i = 1; i < anchorPoints.size(); i++)
            {
                double segDist = anchorPoints.get( i ).getDistanceTo( anchorPoints.get( i - 1 ) );
                anchorDistances[ i ] = anchorDistances[ i - 1 ] + segDist;
            }
        }

        /*
         * Generate points to divert around an exclusion zone.
         */
        List<LatLonGeo> getIntermediatePoints( LatLonGeo enterExclusionZone,
                                               LatLonGeo exitExclusionZone,
                                               LatLonGeo startDrivingWaypoint,
                                               LatLonGeo stopDrivingWaypoint,
                                               ExclusionZone exclusionZone )
        {
            // Sweeps around the zone's centre from the entry azimuth; leave is raised by whole
            // turns until it is at least enter, so the forward sweep is non-negative.
            List<LatLonGeo> rVal = new ArrayList<LatLonGeo>();
            LatLonGeo exclusionCenter = exclusionZone.getCenter();
            double enter = enterExclusionZone.getAzimuthFrom( exclusionCenter );
            double leave = exitExclusionZone.getAzimuthFrom( exclusionCenter );

            while ( leave < enter )
            {
                leave += Math.PI*2;
            }

            Vector2d approachXY = getTangentPlane().project( startDrivingWaypoint );
            Vector2d nextXY = getTangentPlane().project( stopDrivingWaypoint );
            Vector2d enterXY = getTangentPlane().project( enterExclusionZone );
            Vector2d centerXY = getTangentPlane().project( exclusionZone.getCenter() );
            Vector2d drivingVector = nextXY.minus( approachXY );
            Vector2d enterVector = centerXY.minus( enterXY );

            // The sign of driving × (center - entry) shows on which side the centre lies relative
            // to the travel direction and so picks the way round the circle.
            double cross = drivingVector.getX() * enterVector.getY() - drivingVector.getY() * enterVector.getX(); // 2D cross product. Think coming straight toward center vs tangent to circle.

            double start;
            // A negative cross product sweeps the other way, ending at leave minus a full turn.
            if (cross < 0)
            {
                start = leave - Math.PI*2;
            }
            else
            {
                start = leave;
            }
            double offsetRadians = Math.toRadians( 10d );
            double tempDelta = start - enter;
            // Steps are at most 10 degrees. Example: enter 0 and leave 95 degrees give 10 steps of
            // 9.5 degrees, or, when the sweep goes the other way to -265 degrees, 27 steps of
            // about -9.81 degrees.
            int numSteps = (int) ( Math.abs( tempDelta ) / offsetRadians )  + 1;
            double delta = tempDelta / numSteps;

            // Points lie 100 beyond the radius, in the units of getRadius, so the detour clears
            // the zone's edge.
            double offsetDistance = exclusionZone.getRadius() + 100.0;
            // i runs from 1 to numSteps - 1, leaving out both arc ends because callers add the
            // entry and exit points themselves.
            for ( int i = 1; i < numSteps; i++ )
            {
                LatLonGeo offset = exclusionCenter.displacedBy( offsetDistance, enter + i*delta );
                rVal.add( offset );
            }

            return rVal;
        }

        public PathBuilder( List<LatLonGeo> points )
        {
            // The caller's list itself is kept, so later changes through either reference affect
            // the other.
            this.anchorPoints = points;
        }

        public PathBuilder()
        {
            super();
            // Sets the cached length to 0 rather than NaN.
            this.lengthInMeters = 0.0;
        }

        public PathBuilder( LatLonGeo startPoint )
        {
            super();
            // Uses a growable list so points can be added or removed later.
            this.anchorPoints = new ArrayList<LatLonGeo>();
            this.anchorPoints.add( startPoint );
        }

        public PathBuilder( LatLonGeo startPoint, LatLonGeo endPoint )
        {
            this( startPoint );
            this.anchorPoints.add( endPoint );
        }

        public PathBuilder insertZigZag( double turnAngleDeg, Random rand, int segmentIndex )
        {
            // Uses the cached tangent plane and returns this so calls can be chained.
            insertZigZag( getTangentPlane(), turnAngleDeg, rand, segmentIndex );
            return this;
        }

        /**
         * @return A new path built from this path builder
         */
        @Override
        public Path build()
        {
            // The built path uses the anchor points, not the sampled intermediate points.
            return new Path( this.anchorPoints );
        }

        public int calcNumLegs()
        {
            // An empty anchor list gives -1.
            return this.anchorPoints.size() - 1;
        }

        public double elevationVariationCost( AreaData areaData )
        {
           double cost = 0;
           double variation = getPathProfiles().getTotalVariation( areaData );
           // The profiles' total variation is rounded to the nearest whole number and returned as
           // a double.
           cost = Math.round( variation );

           return cost;
        }

        @JsonIgnore
        public double getDistance()
        {
            // The total distance comes from the profiles, so it can differ from getPathLength,
            // which sums the anchor legs.
            return getPathProfiles().getTotalDistance();
        }

        public double[] getElevations( AreaData mapData )
        {
            // Returns the profiles' elevation samples for the given area data.
            return getPathProfiles().getElevationProfile( mapData );
        }

        /*
         * The movement model that generated this path.
         */
        transient Object generatingMovementModel;

        @JsonIgnore
        public Object getGeneratingMovementModel()
        {
            return generatingMovementModel;
        }

        public int[] getLandcoverCode( AreaData areaData )
        {
           // Returns the profiles' land-cover code per sample for the given area data.
           return getPathProfiles().getLandcoverCodeProfile( areaData );
        }

        public int[] getLandcoverCost( AreaData areaData )
        {
           // Returns the profiles' land-cover cost per sample, as averaged by landCoverCost.
           return getPathProfiles().getLandcoverCostProfile( areaData );
        }

        public double[] getLandcoverSoa( AreaData areaData )
        {
           // Returns the profiles' per-sample land-cover value as named by the profile method.
           return getPathProfiles().getLandcoverSoaProfile( areaData );
        }

        public double getLegLength( int segIdx )
        {
            // segIdx must be below calcNumLegs() so that anchor segIdx + 1 exists.
            return anchorPoints.get( segIdx ).getDistanceTo( anchorPoints.get( segIdx + 1 ) );
        }

        @Override
        public int getNumPoints()
        {
            return this.anchorPoints.size();
        }

        public LatLonGeo[] getPoints()
        {
            // Copies the anchors into a new array, so changing that array leaves the builder
            // unchanged.
            return this.anchorPoints.toArray( new LatLonGeo[ this.anchorPoints.size() ] );
        }

        public PathBuilder insertZigzag( double turnAngleDeg, Random rand )
        {
            // Inserts the turn on the first leg.
            return insertZigZag( turnAngleDeg, rand, 0 );
        }

        @JsonIgnore
        public void setGeneratingMovementModel( Object generatingMovementModel )
        {
            // Setter marked JsonIgnore like its getter, so JSON mapping skips this property in
            // both directions.
            this.generatingMovementModel = generatingMovementModel;
        }

}
