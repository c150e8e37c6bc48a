/*
 * Represents a report that the person was inside an annular sector, meaning a slice of a ring
 * around a centre point. parse reads the fields in the same order that writeToStream writes them.
 * createRandomSamples draws starting points spread evenly over the sector's area. getSector
 * converts the bearings and radii into a middle bearing and radius plus half-extents; both the
 * containment test and the drawn geometry use it. setGenerationInfo reads center, so it runs only
 * after every field is set.
 */
package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.graphics.GeographicAnnularSector;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The person was in a ring sector around a point: between minRadius and radius metres away, at a
 * compass bearing from startAngle clockwise to endAngle (degrees). Starting points are uniform
 * over its area.
 */
public class SectorIntelReport extends AbstractIntelReport
{
    private static final long serialVersionUID = 1L;
    private LatLonGeo center;
    private double radiusMeters;
    private double startAngleDeg;
    private double endAngleDeg;
    private double minRadiusMeters;
    /** The person may have left the sector part way. */
    private boolean partialInteraction;

    public SectorIntelReport() {
    }

    public SectorIntelReport(long referenceTime, String name, LatLonGeo center, double radiusMeters, double startAngleDeg,
            double endAngleDeg, double minRadiusMeters, boolean partialInteraction) {
        super(referenceTime, name);
        this.center = center;
        this.radiusMeters = radiusMeters;
        this.startAngleDeg = startAngleDeg;
        this.endAngleDeg = endAngleDeg;
        this.minRadiusMeters = minRadiusMeters;
        this.partialInteraction = partialInteraction;
        setGenerationInfo();
    }

    /** Builds a report from a row of entries read from file. */
    public static AbstractIntelReport parse(String[] entries) {
        // The fields come after the common entries: centre latitude and longitude, outer radius,
        // start bearing, end bearing, inner radius, then the partial flag.
        int k = numCommonEntries;
        SectorIntelReport report = new SectorIntelReport();
        report.readCommonFromArray(entries);
        report.center = report.getLatLon(entries[k], entries[k + 1]);
        report.radiusMeters = Double.parseDouble(entries[k + 2]);
        report.startAngleDeg = Double.parseDouble(entries[k + 3]);
        report.endAngleDeg = Double.parseDouble(entries[k + 4]);
        report.minRadiusMeters = Double.parseDouble(entries[k + 5]);
        report.partialInteraction = Boolean.parseBoolean(entries[k + 6]);
        // Runs last because the description it builds formats center and the radii that were just
        // parsed.
        report.setGenerationInfo();
        return report;
    }

    /** Clockwise span from start to end bearing, 0 to 360 degrees. */
    private double spanDeg() {
        // Example: start 350, end 10 gives -340 % 360 = -340, and adding 360 gives 20. Bearings of
        // 0 and 360 leave a remainder of 0 but differ, so they count as a full circle of 360.
        // Equal bearings give 0.
        double span = (endAngleDeg - startAngleDeg) % 360;
        if (span == 0 && endAngleDeg != startAngleDeg) {
            return 360;
        }
        return span < 0 ? span + 360 : span;
    }

    @Override
    public List<LatLonGeo> createRandomSamples(int howMany, Random random, AreaData areaData) {
        // Each call replaces the earlier list, so only the latest samples are kept.
        startingPoints = new ArrayList<LatLonGeo>();
        // Squared radius is drawn uniformly and then square-rooted, because ring area grows with r
        // squared. Example: radii 100 to 200 give r0 = 10000 and r1 = 40000; a draw of 0.5 gives
        // sqrt(25000), about 158 m, not 150.
        double r0 = minRadiusMeters * minRadiusMeters, r1 = radiusMeters * radiusMeters;
        for (int i = 0; i < howMany; i++) {
            double r = Math.sqrt(r0 + random.nextDouble() * (r1 - r0));
            // The bearing is start plus a fraction of the clockwise span, so it can pass 360. For
            // example, 350 plus 15 gives 365.
            double az = Math.toRadians(startAngleDeg + random.nextDouble() * spanDeg());
            startingPoints.add(center.displacedBy(r, az));
        }
        return startingPoints;
    }

    @Override
    public boolean isContainedIn(BoundingBox areaOfInterest) {
        // True only when the fraction of polygon points inside the box is exactly 1.
        return percentPointsInsideBox(getSector().getApproximatingPolygon(), areaOfInterest) == 1;
    }

    private GeographicAnnularSector getSector() {
        // For bearings 350 to 10 and radii 100 to 200 m, this passes bearing 360, radius 150,
        // half-span 10 and half-thickness 50.
        return new GeographicAnnularSector(center, startAngleDeg + spanDeg() / 2, (radiusMeters + minRadiusMeters) / 2, spanDeg() / 2,
                (radiusMeters - minRadiusMeters) / 2);
    }

    @Override
    protected void setGenerationInfo() {
        // The radii are cast to int for %d, which truncates them, so 150.9 shows as 150.
        this.generationDescription = String.format("Sector intel report%nLocation: ( %.5f , %.5f )%nRadius (m): %d to %d%nBearing (deg): %.1f to %.1f%n",
                center.getLatDeg(), center.getLonDeg(), (int) minRadiusMeters, (int) radiusMeters, startAngleDeg, endAngleDeg);
    }

    @Override
    public void writeToStream(PrintWriter pw) {
        this.writeCommonToStream(pw);
        // The values are tab-separated in the order parse reads them.
        pw.println(T + getLatLonString(center) + T + radiusMeters + T + startAngleDeg + T + endAngleDeg + T + minRadiusMeters + T
                + partialInteraction);
    }

    @Override
    @JsonIgnore
    public List<GeographicGeometry> getGeographicGeometry() {
        List<GeographicGeometry> list = new ArrayList<GeographicGeometry>();
        list.add(getSector());
        return list;
    }
}
