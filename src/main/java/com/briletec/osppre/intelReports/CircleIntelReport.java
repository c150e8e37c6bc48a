/*
 * Models a report as a disk around a center point with a radius in meters, and draws start points
 * spread evenly over that disk's area. A report comes either from a constructor, which sets the
 * shape and then builds the description text, or from parse, which rebuilds one row written by
 * writeToStream: the common columns, then latitude, longitude and radius. The same disk backs
 * drawing and the bounding-box check.
 */
package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.util.RandomSeeder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;

/**
 * 
 * This describes an circular area
 *
 */
public class CircleIntelReport extends AbstractIntelReport
{
    private static final long serialVersionUID = -362890042428885921L;
    private double radiusMeters;
    private LatLonGeo center;

    public CircleIntelReport() {
    }

    /**
     * Builds a report from a row of entries read from file
     * @param entries
     * @return
     */

    public static AbstractIntelReport parse(String[] entries) {
        // The placeholder name is not empty, so the shared counter is not bumped.
        // readCommonFromArray then overwrites name, credence and reference time from columns 1 to
        // 3, while the generation time stays the moment of parsing; setGenerationInfo has to wait
        // until center is set because it reads it.
        CircleIntelReport report = new CircleIntelReport(0, "Name");
        report.readCommonFromArray(entries);
        double lat = Double.parseDouble(entries[numCommonEntries]);
        double lon = Double.parseDouble(entries[numCommonEntries + 1]);
        report.center = new LatLonGeo(lat, lon);
        report.radiusMeters = Double.parseDouble(entries[numCommonEntries + 2]);
        report.setGenerationInfo();
        return report;
    }

    @Override
    public List<LatLonGeo> createRandomSamples(int howMany, Random random, AreaData areaData) {

        Logger logger = RandomSeeder.LOGGER;
        if (logger.isDebugEnabled()) logger.debug("Creating Random Samples, random={}",RandomSeeder.randomToString(random));
        startingPoints = new ArrayList<LatLonGeo>();

        for (int i = 0; i < howMany; i++) {
            // Each sample is a random bearing plus a distance of radius times the square root of a
            // uniform draw, which keeps density even per unit area instead of bunched at the
            // center. With a 1000 m radius, p = 0.25 gives 500 m, and half of all draws land
            // within about 707 m.
            double displaceAzRad = random.nextDouble() * Math.PI * 2.0;
            double p = random.nextDouble();
            double displaceMeters = radiusMeters * Math.sqrt(p);
            LatLonGeo freshStarter = center.displacedBy(displaceMeters, displaceAzRad);
            startingPoints.add(freshStarter);
        }
        return startingPoints;
    }

    protected CircleIntelReport(long referenceTime, String name) {
        super(referenceTime, name);
        if (name == null) {
            // A null or empty name becomes a numbered default. numCreated is one static counter
            // shared by every report type, so numbers run across them, e.g. CircleIntelReport_0
            // then EllipseIntelReport_1.
            this.name = "CircleIntelReport_" + numCreated++;
        } else {
            if (name.length() == 0) this.name = "CircleIntelReport_" + numCreated++;
        }
    }

    public CircleIntelReport(ScenarioInputs.CircularScenarioInputs cs) {
        this(cs.getStartTime(), cs.getName(), cs.getRadiusM(), cs.getCenterPt());
    }

    public CircleIntelReport(long referenceTime, String name, double radiusMeters, LatLonGeo center) {
        this(referenceTime, name);
        this.radiusMeters = radiusMeters;
        this.center = center;
        this.setGenerationInfo();

    }

    @Override
    public boolean isContainedIn(BoundingBox areaOfInterest) {
        GeographicDisk disk = new GeographicDisk(center, radiusMeters);
        List<LatLonGeo> areaShape = disk.getApproximatingPolygon();
        double percentInside = percentPointsInsideBox(areaShape, areaOfInterest);
        // True only when every vertex of the disk's approximating polygon lies in the box.
        return percentInside == 1;
    }

    @Override
    protected void setGenerationInfo() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("Circle intel report");
        pw.format("Location: ( %.5f , %.5f )",center.getLatDeg(), center.getLonDeg());
        pw.println();
        // Radius is cut to whole meters here, so 1500.9 shows as 1500. The text is built once;
        // setCenter and setRadius leave it as it was.
        pw.println("Radius (m): " + (int) radiusMeters);

        this.generationDescription = sw.toString();

    }

    @Override
    public void writeToStream(PrintWriter pw) {
        this.writeCommonToStream(pw);
        // writeCommonToStream ends without a newline; this appends tab-led latitude, longitude and
        // radius and closes the row.
        pw.println(T + this.getLatLonString(center) + T + this.radiusMeters);
    }

    @Override
    @JsonIgnore
    public List<GeographicGeometry> getGeographicGeometry() {
        GeographicDisk disk = new GeographicDisk(center, radiusMeters);
        List<GeographicGeometry> list = new ArrayList<GeographicGeometry>();
        list.add(disk);
        return list;
    }

    // Accessor methods for GUI
    public LatLonGeo getCenter() {
        return center;
    }

    public double getRadius() {
        return radiusMeters;
    }

    public void setCenter(LatLonGeo center) {
        this.center = center;
    }

    public void setRadius(double radiusMeters) {
        this.radiusMeters = radiusMeters;
    }
}
