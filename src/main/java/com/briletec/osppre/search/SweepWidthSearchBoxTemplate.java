package com.briletec.osppre.search;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Template for a back-and-forth search: numLegs long legs joined by numLegs-1 short cross legs of
 * length w, with pd taken from an exponential coverage law.
 */
public class SweepWidthSearchBoxTemplate {
    double w; // lateral coverage in km
    double L; // Total length that will be covered on the search

    int numLegs;

    private final static Logger LOGGER = LoggerFactory.getLogger(SweepWidthSearchBoxTemplate.class);

    static double[] turns; // radians
    static double T = Math.PI / 2;
    static {
        // Turn applied before segment i is turns[i % 4]. Starting along base, the headings run
        // base, base+90°, base+180°, base+90°, base, so long legs alternate direction and cross
        // legs always step the same way.
        turns = new double[4];
        turns[0] = -T;
        turns[1] = T;
        turns[2] = T;
        turns[3] = -T;
    }

    double lengthKm;
    double widthKm;
    double pd;
    double delta;
    private SearchGenerationParameters searchGenerationParameters;

    public SweepWidthSearchBoxTemplate(int numLegs, SearchGenerationParameters searchGenerationParameters) {
        this(searchGenerationParameters.getSweepWidthKm(), searchGenerationParameters.calcSearchPathLengthKm(),
                numLegs);
        this.searchGenerationParameters = searchGenerationParameters;
    }

    public SweepWidthSearchBoxTemplate(double w, SimpleSearch reference) {
        this.w = w;
        L = reference.getSearchRegionArea() / w;

        // Total length = SUM[i=1:numlegs](lengthi) + (n-1)w
        // because there are n-1 sweeps that are of width w. The sweeps of width w are zero length
        // so there is no overlap in coverage
        // Thus Total length = L = numlegs*lmean + (n-1)w

        // lengthKm is lengthi, or average leg length
        lengthKm = reference.getLengthKm();
        widthKm = reference.getWidthKm();
        // numlegs = L / lengthi
        numLegs = (int) Math.round(L / lengthKm);
        if (numLegs < 1) {
            LOGGER.warn("Num legs ({}) should not be less than one!\n" + //
                    "Numlegs = L / lengthKm = {} / {}" + //
                    "\n\tnumlegs from search={}" //
                    , numLegs, L, lengthKm //
                    , reference.getSearchGenerationParameters().getNumLegs());
        }
        // one passage rule to estimate pd
        pd = 1 - Math.exp(-1);
        // Create a gap between the sweeps:
        delta = (numLegs - 1) * this.w / (2 * numLegs);
        LOGGER.info("w={}, L={}, lengthKm={}, widthKm={}," + " numLegs={}", //
                w, L, lengthKm, widthKm, numLegs);

    }

    /**
     * Parameters passed into this ctor should be calculated before calling this ctor:
     *
     * @param w sweep width in km
     * @param L total path length in km
     * @param numLegs number of legs
     */
    public SweepWidthSearchBoxTemplate(double w, double L, int numLegs) {
        this.numLegs = numLegs;
        this.L = L;
        this.w = w;
        // Box size follows from the legs, e.g. L=40, numLegs=4, w=2 gives a 10 km by 8 km box.
        this.lengthKm = L / numLegs;
        this.widthKm = w * numLegs;
        this.pd = (1 - Math.exp(-1));
        this.delta = (numLegs - 1) * this.w / (2 * numLegs);
        LOGGER.trace("w={}, L={}, lengthKm={}, widthKm={}," + " numLegs={}", //
                w, this.L, lengthKm, widthKm, numLegs);

    }

    /**
     * Parameters passed into this ctor should be calculated before calling this ctor:
     *
     * @param w sweep width in km
     * @param L total path length in km over all sweep cycles
     * @param numLegs number of legs
     * @param deltaSweepCycles the number of sweep cycles performed in this rectangle
     */
    public SweepWidthSearchBoxTemplate(double w, double L, int numLegs, int deltaSweepCycles) {
        // L is split across cycles so the path covers one cycle only, while pd counts all cycles,
        // e.g. 2 cycles give 1 - e^-2 ≈ 0.865.
        this(w, L / deltaSweepCycles, numLegs);
        this.pd = 1 - Math.exp(-deltaSweepCycles);
    }

    /**
     * Square-root rule floored and never below 1, e.g. area 50, sweep width 2 gives 5.
     */
    public static int getMaxLegs(double area, double sweepWidth) {
        return Math.max(1, (int) Math.sqrt(area / sweepWidth));
    }

    /**
     * Replaces the search's path with one built from its own generation parameters, center and
     * orientation.
     */
    public static void addSearchPath(RotatedRectangleSearch search) {
        SearchGenerationParameters searchGenerationParameters = search.getSearchGenerationParameters();
        int numLegs = searchGenerationParameters.getNumLegs();

        SweepWidthSearchBoxTemplate template = new SweepWidthSearchBoxTemplate(numLegs, searchGenerationParameters);

        List<LatLonGeo> rotatedPath = template.getRotatedPath(search.getCenter(), search.getOrientRad());
        search.setSearchPath(rotatedPath);
    }

    RotatedRectangleSearch getRandomRotatedSearch(LatLonGeo centerLatLon, double orientRad, long id, Random random,
            SearchGenerationParameters searchGenerationParameters) {

        // dx0 and dy0 are in [-1, 1), so the point lands uniformly inside a lengthKm by widthKm
        // box around the center, rotated by orientRad.
        double dx0 = random.nextDouble() * 2 - 1;
        double dy0 = random.nextDouble() * 2 - 1;

        double rho0 = Math.hypot(dx0 * lengthKm * 0.5, dy0 * widthKm * 0.5);
        double theta0 = Math.atan2(dy0 * widthKm * 0.5, dx0 * lengthKm * 0.5);

        // displacedBy takes metres here, hence the factor 1000 on a km distance.
        LatLonGeo ldPtGeo = centerLatLon.displacedBy(rho0 * 1000, theta0 + orientRad);

        return new RotatedRectangleSearch(ldPtGeo, lengthKm, widthKm, orientRad, this.pd, id,
                searchGenerationParameters);
    }

    public RotatedRectangleSearch getRotatedSearch(LatLonGeo leftDownLatLon, double orientRad, long id,
            SearchGenerationParameters searchGenerationParameters) {
        return new RotatedRectangleSearch(leftDownLatLon, lengthKm, widthKm, orientRad, this.pd, id,
                searchGenerationParameters);
    }

    public List<LatLonGeo> getRotatedPath(LatLonGeo center, double base) {
        List<LatLonGeo> searchPath = new ArrayList<LatLonGeo>();
        double[] pathLengths = new double[2];
        // Cross legs use w of L, so the long legs share the rest, e.g. L=46, numLegs=4, w=2 gives
        // (46-6)/4 = 10 km.
        pathLengths[0] = (L - w * (numLegs - 1)) / numLegs; // Length of
                                                            // typical
                                                            // leg
        pathLengths[1] = w; // Small leg length that needs to be covered for a sweep
        LOGGER.info("Leg lengths: {}. Calculated from L={}, numLegs={}, w={}", //
                pathLengths, L, numLegs, w);

        // Determine the first path point

        // Determine starting point relative to rectangle center (facing 0 degrees)
        double dx = delta - 0.5 * lengthKm;
        double dy = 0.5 * w - 0.5 * widthKm;

        // calculate distance to starting point from search center
        double rho = 1000 * Math.hypot(dx, dy);
        // calculate displacement angle to starting point from approx center of search
        // (facing 0 degrees)
        double theta = Math.atan2(dy, dx);

        // Add translation offset to determine true starting point (facing base)
        LatLonGeo prevPt = center.displacedBy(rho, theta + base);
        // add starting point to searchPath
        searchPath.add(prevPt);

        // Determine remaining points
        double nextAngle = base - turns[0];
        // Iterate through every path segment and add each path point
        for (int i = 0; i < 2 * numLegs - 1; i++) {
            // get next path angle by adding appropriate turn to previous angle
            nextAngle += turns[i % 4];
            // get next path point by displacing previous point by appropriate path
            // segment distance at the correct travel angle
            prevPt = prevPt.displacedBy(1000 * pathLengths[i % 2], nextAngle);
            // Add next path point to path
            searchPath.add(prevPt);
        }
        return searchPath;
    }

    @Override
    public String toString() {
        return "SweepWidthSearchBoxTemplate [L=" + L + ", w=" + w + ", numLegs=" + numLegs
                + ", lengthKm=" + lengthKm + ", widthKm=" + widthKm + ", delta=" + delta + ", pd=" + pd
                + ", searchGenerationParameters=" + searchGenerationParameters + "]";
    }

    public SearchGenerationParameters getSearchGenerationParameters() {
        return searchGenerationParameters;
    }

}
