/*
 * Plans drone search sectors on ellipses whose foci are the takeoff and landing points, so that
 * every planned flight starts at one and ends at the other. The constructor builds a tangent plane
 * at the midpoint and a rotated frame with the foci on the first axis. findBestSegments splits the
 * flight time between transit and on-station search for each throttle fraction, then builds an
 * Ellipse for each segment count. Each Ellipse sums the weights of sample points that fall in a
 * ring around its outline, bucketed by angle. The best-scoring buckets become four-corner
 * SectorSearchForDrone objects, clamped to the bounding box. Each Ellipse also writes a leg count
 * into the shared SearchGenerationParameters.
 */
package com.briletec.osppre.search;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.DistOrMap;
import com.bbn.landsar.motionmodel.DistributionBySamplePoints;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.glimpse.util.geo.projection.TangentPlane;
import com.briletec.glimpse.util.vector.Vector2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 *
 * Try to find the best line legs to use for search.
 * 
 */

public class DroneEllipseSearch
{
    private static final Logger LOGGER = LoggerFactory.getLogger(DroneEllipseSearch.class);

    /**
     * These defaults are always replaced by sgp.getSpeedKmPerHr() in the constructor.
     */
    private double speedOnStationKmHour = 16;
    private double speedTransitKmHour = 16;

    private final LatLonGeo takeoff;
    private final LatLonGeo landing;
    private double sweepWidthMeters;
    private final double sensorPoD;
    private long time;
    private SearchGenerationParameters sgp;
    private double altitudeAGL;
    private double flightTimeHours;
    /**
     * Half the takeoff-to-landing distance in meters, which is the focal distance of every
     * ellipse; an ellipse with semi-major axis a below c cannot pass through both foci.
     */
    private double c;

    private TangentPlane tangentPlane;
    /**
     * Unit vector from the center point toward the takeoff point in the tangent plane; together
     * with unitVectorV it forms the frame that rotate and unrotate convert to and from.
     */
    private Vector2d unitVectorU;
    private Vector2d unitVectorV;

    private BoundingBox bbox;

    public DroneEllipseSearch(LatLonGeo takeoff, LatLonGeo landing, double sweepWidthMeters, double sensorPoD, long time, SearchGenerationParameters sgp, double altitudeAGL, BoundingBox bbox)
    {
        this.bbox = bbox;
        this.takeoff = takeoff;
        this.landing = landing;
        this.sweepWidthMeters = sweepWidthMeters;
        this.sensorPoD = sensorPoD;
        this.time = time;
        this.sgp = sgp;
        this.altitudeAGL = altitudeAGL;

        flightTimeHours = sgp.getTimeOnStationHrs();

        // ASSUMPTION: The speed on station is the same as the speed in transit
        speedOnStationKmHour = sgp.getSpeedKmPerHr();
        speedTransitKmHour = sgp.getSpeedKmPerHr();
        

        // Bad speeds or sweep widths are only logged, and construction carries on with them.
        if (speedOnStationKmHour <= 0 || speedTransitKmHour <= 0)
        {
            LOGGER.error("Need a positive speed for drone search! Speed={}, {}", speedOnStationKmHour,
                    speedTransitKmHour);
        }

        if (flightTimeHours > 1)
        {
            LOGGER.warn("Drone with flight time over 1 hour is not realistic: {} hours", flightTimeHours);
        }

        LOGGER.debug("Sweep width={}m", this.sweepWidthMeters);
        if (this.sweepWidthMeters < 1)
        {
            LOGGER.error("Drone sweep width should be greater than one meter, but is {}m", this.sweepWidthMeters);
        }

        // Distance from origin to foci. 2c is the distance between the foci
        c = takeoff.getDistanceTo(landing) / 2;
        LOGGER.debug("c: {} meters", c);
        
        // Uses the average of the latitudes and longitudes as the ellipse center; when both points
        // coincide, the takeoff itself is the center.
        LatLonGeo centerPoint = c == 0 ? takeoff : LatLonGeo.fromDeg((takeoff.getLatDeg() + landing.getLatDeg()) / 2, (takeoff.getLonDeg() + landing.getLonDeg()) / 2);
        tangentPlane = new TangentPlane(centerPoint);
        Vector2d landingXY = tangentPlane.project(landing);
        Vector2d takeoffXY = tangentPlane.project(takeoff);
        // With coincident foci the takeoff projects to the origin and has no direction, so the x
        // axis is used instead to avoid dividing by zero.
        unitVectorU = takeoffXY.norm() == 0 ? new Vector2d(1, 0) : new Vector2d(takeoffXY.getX() / takeoffXY.norm(), takeoffXY.getY() / takeoffXY.norm());
        unitVectorV = unitVectorU.perpendicularVector();
        LOGGER.debug("Rotated foci: {}, {}", rotate(takeoffXY), rotate(landingXY));
    }

    /**
     * Collects results from every feasible throttle step and every segment count, so the list can
     * hold up to bestSegs sectors per Ellipse, not bestSegs in total. Throws if the distribution
     * has no sample-point form.
     */
    public List<SectorSearchForDrone> findBestSegments(DistOrMap distribution, int bestSegs)
    {
        if (distribution.distribution == null)
        {
            throw new IllegalArgumentException("Drone search is not supported with motion model plugins at this time");
        }
        
        List<SectorSearchForDrone> legs = new ArrayList<>();

        // Range in km
        double range = flightTimeHours * speedOnStationKmHour;
        // throttle is the share of flight time spent in transit; the rest is time on station.
        for (double throttle = 0; throttle <= 1.0; throttle += 0.1)
        {
            // Reduces to (1 - throttle) * flightTimeHours, because range was just computed as
            // flightTimeHours times the same speed.
            double timeOnStation = (1 - throttle) * range / speedOnStationKmHour;

            // Semi-major axis in meters, half the transit path. Example: flight 0.5 h at 16 km/h
            // with throttle 0.3 gives a = 0.3*0.5*16*1000/2 = 1200 m, leaving 0.35 h, or 5600 m,
            // of search path.
            double a = throttle * flightTimeHours * speedTransitKmHour * 1000 / 2; // by def. search area path length is tbat * onsta_speed

            // At throttle 0, a is 0, so this step is always skipped unless takeoff and landing
            // coincide.
            if (c > a)
            {
                LOGGER.trace("c={}m, a={}m", c, a);
                // failed attempt
                continue;
            }

            // Numbers of angular segments to try
            int[] sizes = { 3, 12, 25, 40, 50, 100, 200, 1000 };
            // Each segment count gives a different bucket width and leg layout. Results from every
            // count are kept side by side.
            for (int ii = 0; ii < sizes.length; ii++)
            {
                int segSize = sizes[ii];
                Ellipse ellipse = new Ellipse(a, timeOnStation, segSize);
                List<SectorSearchForDrone> sectors = ellipse.getBestSegments(distribution.distribution, bestSegs);

                // getBestSegments returns null when the ellipse was marked invalid or the path is
                // under 1 m.
                if (sectors != null)
                {
                    legs.addAll(sectors);
                }
            } // for segment  
        }

        LOGGER.info("Found {} segments", legs.size());
        return legs;
    }

    /**
     * Inverse of rotate: maps (u, v) coordinates back to tangent-plane x and y by combining
     * unitVectorU and unitVectorV with the two components.
     */
    protected Vector2d unrotate(Vector2d vec)
    {
        Vector2d unrotatedVec = new Vector2d(new Vector2d(unitVectorU.getX(), unitVectorV.getX()).dotProduct(vec), new Vector2d(unitVectorU.getY(), unitVectorV.getY()).dotProduct(vec));
        return unrotatedVec;
    }

    /**
     * Projects a tangent-plane vector onto unitVectorU and unitVectorV, so the foci land on the
     * first axis.
     */
    protected Vector2d rotate(Vector2d vec)
    {
        Vector2d rotatedVec = new Vector2d(unitVectorU.dotProduct(vec), unitVectorV.dotProduct(vec));
        return rotatedVec;
    }

    /**
     * An ellipse around the foci with a ring between an inner ellipse (aPrime, bPrime) and an
     * outer one (aDoublePrime, bDoublePrime). The ring is as wide as the swept strip, and sectors
     * of the ring are scored and turned into searches.
     */
    private class Ellipse
    {
        int segments;
        /** Angle = 2*pi/segments */
        double segmentSize;
        private double aMeters;
        double aPrime;
        double aDoublePrime;
        private double bMeters;
        private double bPrime;
        private double bDoublePrime;

        /**
         * Cleared when a leg count would be 0 or 1, or when an inner semi-axis goes negative; an
         * invalid ellipse yields no sectors.
         */
        private boolean validEllipse = true;

        private double searchAreaPathLengthMeters;

        /**
         * The order matters: calculateAPrimes needs bMeters and the path length first, and
         * calculateBPrimes runs last, so its leg count is the one left in sgp.
         */
        Ellipse(double aMeters, double timeOnStationHours, int segments)
        {
            this.segments = segments;
            this.segmentSize = 2 * Math.PI / (segments);

            this.aMeters = aMeters;
            // Semi-minor axis from a² = b² + c²; the caller's c > a check keeps the root real.
            bMeters = Math.sqrt(aMeters * aMeters - (c * c));
            LOGGER.trace("tos={}hours, a={}m, b={}m, #seg={}", timeOnStationHours, this.aMeters, bMeters, segments);

            searchAreaPathLengthMeters = timeOnStationHours * speedOnStationKmHour * 1000;
            LOGGER.trace("Search area path length meters: {}", searchAreaPathLengthMeters);

            calculateAPrimes();
            calculateBPrimes();
        }

        /**
         * Sizes the ring along the minor axis using the chord of one segment centered at angle
         * π/2. Example with a = b = 1200 m, 12 segments and 5600 m of path: chord = 2400*sin(π/12)
         * ≈ 621 m, floor(5600/621) = 9 legs, sweep width 50 m gives width 450, so bPrime = 975 and
         * bDoublePrime = 1425.
         */
        private void calculateBPrimes()
        {
            double thetaTop = Math.PI / 2 + (1 / (double) segments) * (2 * Math.PI) / 2;
            double thetaBot = Math.PI / 2 - (1 / (double) segments) * (2 * Math.PI) / 2;

            double height = new Vector2d(aMeters * Math.cos(thetaTop), bMeters * Math.sin(thetaTop))
                    .distance(new Vector2d(aMeters * Math.cos(thetaBot), bMeters * Math.sin(thetaBot)));

            // Number of chord-length legs the search path can fly; unlike calculateAPrimes, odd
            // counts are kept.
            int numLegs = (int) Math.floor(searchAreaPathLengthMeters / height);
            if (numLegs == 0)
            {
                validEllipse = false;
                numLegs = 1;
            }

            // Writes into the SearchGenerationParameters shared by every Ellipse, so the value
            // left in sgp belongs to the last ellipse built.
            sgp.setNumLegs(numLegs);

            double width = sweepWidthMeters * numLegs;

            LOGGER.trace("Calculating b primes. NumLegs: {}, Height: {}m, Width: {}m", numLegs, width, height);

            LOGGER.trace("width*length=" + (height * width) + ", searchPathLength*sweepWidth="
                    + (searchAreaPathLengthMeters * sweepWidthMeters));

            bPrime = bMeters - width / 2;
            if (bPrime < 0)
            {
                LOGGER.warn("bPrime is negative ({}), not a valid ellipse. numLegs={}, path length={}", bPrime, numLegs, searchAreaPathLengthMeters);
                validEllipse = false;
            }
            bDoublePrime = bMeters + width / 2;
        }

        /**
         * Points inside bbox are kept unchanged; outside points have latitude and longitude each
         * clamped to the box edges on their own axis, so several corners can collapse onto the
         * same edge point.
         */
        private List<LatLonGeo> constrainToBounds(List<LatLonGeo> geos)
        {
            List<LatLonGeo> constrainedGeos = new ArrayList<>();
            for (LatLonGeo geo : geos)
            {
                if (bbox.contains(geo))
                {
                    constrainedGeos.add(geo);
                }
                else
                {
                    double lat = geo.getLatDeg();
                    double lon = geo.getLonDeg();
                    
                    if (lat < bbox.getSouthLatDeg())
                    {
                        lat = bbox.getSouthLatDeg();
                    }
                    else if (lat > bbox.getNorthLatDeg())
                    {
                        lat = bbox.getNorthLatDeg();
                    }
                    
                    if (lon < bbox.getWestLonDeg())
                    {
                        lon = bbox.getWestLonDeg();
                    }
                    else if (lon > bbox.getEastLonDeg())
                    {
                        lon = bbox.getEastLonDeg();
                    }
                    
                    LatLonGeo constrained = LatLonGeo.fromDeg(lat, lon);
                    
                    LOGGER.debug("Changed point {} to {} (in bounding box)", geo, constrained);
                    constrainedGeos.add(constrained);
                }
            }
            return constrainedGeos;
        }

        /**
         * Builds the ring sector for bucket i from four corners: inner start, inner end, outer
         * start, outer end, in that order. It maps them back to latitude and longitude and scores
         * the sector with pod.
         */
        private SectorSearchForDrone createSearchForBucket(double pod, int i)
        {
            List<LatLonGeo> pts = new ArrayList<>(4);
            // Compute the angle
            double startTheta = segmentSize * i;
            double endTheta = segmentSize * (i + 1);
            Vector2d sPrimePrime = new Vector2d(aPrime * Math.cos(startTheta), bPrime * Math.sin(startTheta));
            Vector2d ePrimePrime = new Vector2d(aPrime * Math.cos(endTheta), bPrime * Math.sin(endTheta));
            Vector2d sDoublePrimePrime = new Vector2d(aDoublePrime * Math.cos(startTheta), bDoublePrime * Math.sin(startTheta));
            Vector2d eDoublePrimePrime = new Vector2d(aDoublePrime * Math.cos(endTheta), bDoublePrime * Math.sin(endTheta));
            for (Vector2d v2d : new Vector2d[] { sPrimePrime, ePrimePrime, sDoublePrimePrime, eDoublePrimePrime })
            {
                Vector2d unrotated = unrotate(v2d);
                pts.add(tangentPlane.unproject(unrotated.getX(), unrotated.getY()));
            }
            Set<LatLonGeo> distinctPts = new HashSet<>();
            List<LatLonGeo> constrained = constrainToBounds(pts);
            distinctPts.addAll(constrained);
            // Clamping can merge corners; the sector is built only when the set holds four
            // distinct points, and otherwise null is returned for the caller to filter out.
            if (distinctPts.size() == 4)
            {
                SectorSearchForDrone legSearch = new SectorSearchForDrone(new SearchSector(constrained), takeoff, landing, pod, sensorPoD, time, altitudeAGL, sweepWidthMeters, searchAreaPathLengthMeters, sgp);
                
                LOGGER.debug("Sweep width: {}m, Total Path Length: {}m", sweepWidthMeters, searchAreaPathLengthMeters);
                return legSearch;
            }
            else
            {
                LOGGER.warn("Unable to make valid sector in bounding box");
                return null;
            }
        }

        /**
         * Returns one score per angular bucket: the sum of weight times sensorPoD over sample
         * points strictly inside the outer ellipse and strictly outside the inner one.
         */
        private List<Double> getAngularBuckets(DistributionBySamplePoints distribution)
        {
            List<Double> sectors = new ArrayList<>(Collections.nCopies(segments, 0.0));

            for (int ii = 0; ii < distribution.getPoints().size(); ii++)
            {
                LatLonGeo latlon = distribution.getPoints().get(ii);

                // Points are moved into the rotated frame so that they can be tested against the
                // axis-aligned ellipse equations.
                Vector2d v2d = rotate(tangentPlane.project(latlon));
                double x = v2d.getX();
                double y = v2d.getY();
                
                // Only count points in the annulus between A' and A"
                // Inside A"
                if ((x * x) / (aDoublePrime * aDoublePrime) + (y * y) / (bDoublePrime * bDoublePrime) < 1)
                {
                    // Outside A'
                    if ((x * x) / (aPrime * aPrime) + (y * y) / (bPrime * bPrime) > 1)
                    {
                        double angle = v2d.azimuthAngle();
                        
                        // Shifts negative angles up by 2π so bucket 0 starts at angle 0 and
                        // indexes only go upward.
                        if (angle < 0)
                        {
                            angle += 2 * Math.PI;
                        }
                        
                        double segment = angle / segmentSize; 
                        
                        // Clamping keeps an angle of exactly 2π in the last bucket instead of an
                        // index one past the end.
                        int index = Math.min((int) Math.floor(segment), segments - 1);

                        if (index < 0)
                        {
                            LOGGER.error("Segment={}, segmentSize={}, index={}", segment, segmentSize, index);
                        }

                        sectors.set(index, sectors.get(index) + distribution.getWeights().get(ii) * sensorPoD);
                        double weight = distribution.getWeights().get(ii);
                    }
                }
            }
            return sectors;
        }

        /**
         * Sizes the ring along the major axis using the chord of one segment centered at angle 0.
         * With the numbers in calculateBPrimes, 9 legs becomes 8, so width is 400 m, aPrime = 1000
         * and aDoublePrime = 1400.
         */
        void calculateAPrimes()
        {
            double thetaTop = (1 / (double) segments) * (-2 * Math.PI) / 2;
            double thetaBot = (1 / (double) segments) * (2 * Math.PI) / 2;

            LOGGER.trace("Theta0={}, Theta1={}", thetaTop, thetaBot);
            Vector2d p0 = new Vector2d(aMeters * Math.cos(thetaTop), bMeters * Math.sin(thetaTop));
            Vector2d p1 = new Vector2d(aMeters * Math.cos(thetaBot), bMeters * Math.sin(thetaBot));

            double height = p0.distance(p1);
            LOGGER.trace("p0: {}, p1: {}, Height: {}m", p0, p1, height);

            // A count of 0 or 1 marks the ellipse invalid but still sets one leg so the widths
            // below stay defined.
            int numLegs = (int) Math.floor(searchAreaPathLengthMeters / height);

            // Need to always have at least one leg
            if (numLegs == 0 || numLegs == 1)
            {
                validEllipse = false;
                numLegs = 1;
            }
            else if (numLegs % 2 != 0)
            {
                // Odd counts are lowered to even here.
                numLegs -= 1;
            }

            double width = sweepWidthMeters * numLegs;
            LOGGER.trace("Calculating a primes. NumLegs: {}, Height: {}m, Width: {}m", numLegs, height, width);

            LOGGER.trace("width*length=" + (height * width) + ", searchPathLength*sweepWidth="
                    + (searchAreaPathLengthMeters * sweepWidthMeters));

            aPrime = aMeters - width / 2;
            if (aPrime < 0)
            {
                LOGGER.warn("aPrime is negative ({}), not a valid ellipse", aPrime);
                validEllipse = false;
            }
            aDoublePrime = aMeters + width / 2;
        }

        /**
         * Scores all buckets, keeps the bestSegs best indexes through the collector and turns each
         * one into a search. Null means this ellipse is unusable, and an empty list means every
         * kept bucket failed inside the bounding box.
         */
        List<SectorSearchForDrone> getBestSegments(DistributionBySamplePoints distribution, int bestSegs)
        {
            if (!validEllipse)
            {
                return null;
            }

            if (searchAreaPathLengthMeters < 1)
            {
                LOGGER.trace("Search area path length too small");
                return null;
            }
            BestNScoredCollector<Integer> bestNScoredSectors = new BestNScoredCollector<>(bestSegs);

            // Compute a value for each segment
            List<Double> sectors = getAngularBuckets(distribution);

            // Keep only the best-scoring sectors
            for (int i = 0; i < sectors.size(); i++)
            {
                bestNScoredSectors.collect(i, sectors.get(i));
            }

            // Map keys are bucket indexes and values are scores, which become each sector's pod;
            // null sectors from createSearchForBucket are dropped.
            List<SectorSearchForDrone> sectorSearchForDrones = bestNScoredSectors.toScoreMap().entrySet().stream().map(entry -> createSearchForBucket(entry.getValue(), entry.getKey())).filter(legSearchForSeg -> (legSearchForSeg != null)).collect(Collectors.toList());

            return sectorSearchForDrones;
        }
    }
}
