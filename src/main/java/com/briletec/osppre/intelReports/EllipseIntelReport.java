/*
 * Models a report as an ellipse with a center, semi-major and semi-minor axes in meters and an
 * orientation, sampling start points either evenly inside it or from a Gaussian shaped by it.
 * Sampling builds points around a unit origin, stretches and turns them all with one affine
 * transform, then turns each into a distance and angle from the center. parse reads back the row
 * that writeToStream emits, and the same ellipse shape serves drawing and the bounding-box check.
 */
package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.graphics.GeographicEllipse;
import com.briletec.osppre.util.RandomSeeder;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;

/**
 * 
 * This describes an elliptical area.
 * 
 */
public class EllipseIntelReport extends AbstractIntelReport
{

    private static final long serialVersionUID = 264759718501159315L;
    /**
     * Uniform sampling keeps points inside the ellipse; Gaussian sampling can put some outside it.
     */
    private boolean isGaussian; // If false, use uniform distribution
    private LatLonGeo center;
    private double semiMajorMeters;
    private double semiMinorMeters;
    private double orientationNavDeg;

    public EllipseIntelReport(long referenceTime, String name) {
        super(referenceTime, name);
        // Same default naming as the other report types, drawing on the shared numCreated counter.
        if (name == null) {
            this.name = "EllipseIntelReport_" + numCreated++;
        } else {
            if (name.length() == 0) this.name = "EllipseIntelReport_" + numCreated++;
        }
    }

    public EllipseIntelReport(long referenceTime, String name, boolean isGaussian, LatLonGeo center, double semiMajorMeters,
            double semiMinorMeters, double orientationNavDeg) {
        this(referenceTime, name);
        this.isGaussian = isGaussian;
        this.center = center;
        this.semiMajorMeters = semiMajorMeters;
        this.semiMinorMeters = semiMinorMeters;
        this.orientationNavDeg = orientationNavDeg;
        this.setGenerationInfo();
    }

    /**
     * Builds a report from a row of entries read from file
     * @param entries
     * @return
     */

    public static AbstractIntelReport parse(String[] entries) {
        // Columns after the common four are latitude, longitude, the Gaussian flag, semi-major,
        // semi-minor and orientation, the order writeToStream prints them. Boolean.parseBoolean
        // gives true only for the text true in any letter case, so any other value means uniform
        // sampling.
        EllipseIntelReport report = new EllipseIntelReport(0, "Name");
        report.readCommonFromArray(entries);
        double lat = Double.parseDouble(entries[numCommonEntries]);
        double lon = Double.parseDouble(entries[numCommonEntries + 1]);
        report.center = new LatLonGeo(lat, lon);
        report.isGaussian = Boolean.parseBoolean(entries[numCommonEntries + 2]);
        report.semiMajorMeters = Double.parseDouble(entries[numCommonEntries + 3]);
        report.semiMinorMeters = Double.parseDouble(entries[numCommonEntries + 4]);
        report.orientationNavDeg = Double.parseDouble(entries[numCommonEntries + 5]);
        report.setGenerationInfo();
        return report;
    }

    @Override
    public List<LatLonGeo> createRandomSamples(int howMany, Random random, AreaData areaData) {
        Logger logger = RandomSeeder.LOGGER;
        if (logger.isDebugEnabled()) logger.debug("Creating Random Samples, random={}",RandomSeeder.randomToString(random));

        // Scaling comes first and the rotation is preconcatenated so it applies afterwards: unit x
        // stretches to the semi-major axis, then everything turns by 90 minus the orientation.
        // With orientation 45, the point (a, 0) becomes (0.707a, 0.707a), and atan2(x, y) below
        // gives 45 degrees back.
        AffineTransform transform = AffineTransform.getScaleInstance(this.semiMajorMeters, this.semiMinorMeters);
        transform.preConcatenate(AffineTransform.getRotateInstance(Math.toRadians(90.0 - orientationNavDeg)));
        Point2D.Double[] pointsAtOrigin = new Point2D.Double[howMany];

        for (int i = 0; i < howMany; i++) {
            double radius;
            double azimuth;
            if (isGaussian) {
                // Each coordinate has standard deviation 0.5 of the unit, so after scaling a
                // semi-axis spans two standard deviations and some points land beyond the ellipse.
                pointsAtOrigin[i] = new Point2D.Double(random.nextGaussian() * 0.5, random.nextGaussian() * 0.5);
            } else {
                // The square root keeps the unit disk evenly filled by area, and the linear
                // transform keeps that evenness inside the ellipse.
                radius = Math.sqrt(random.nextDouble());
                azimuth = random.nextDouble() * Math.PI * 2.0;
                pointsAtOrigin[i] = new Point2D.Double(radius * Math.cos(azimuth), radius * Math.sin(azimuth));
            }

        }
        Point2D.Double[] results = new Point2D.Double[howMany];
        // All samples are transformed in one call, from unit offsets to offsets in meters.
        transform.transform(pointsAtOrigin, 0, results, 0, howMany);

        startingPoints = new ArrayList<LatLonGeo>(howMany);
        for (int i = 0; i < howMany; i++) {

            // atan2(x, y) gives the displacement angle measured from the y axis
            double xMeters = results[i].getX();
            double yMeters = results[i].getY();
            double displaceMeters = Math.hypot(xMeters, yMeters);
            double angleRad = Math.atan2(xMeters, yMeters);

            LatLonGeo freshStarter = center.displacedBy(displaceMeters, angleRad);
            startingPoints.add(i, freshStarter);
        }

        return startingPoints;
    }

    @Override
    public boolean isContainedIn(BoundingBox areaOfInterest) {
        GeographicEllipse ellipse = new GeographicEllipse(center, orientationNavDeg, semiMajorMeters, semiMinorMeters);
        List<LatLonGeo> areaShape = ellipse.getApproximatingPolygon();
        double percentInside = percentPointsInsideBox(areaShape, areaOfInterest);
        // True only if every vertex of the ellipse's approximating polygon is inside the box.
        return percentInside == 1;
    }

    @Override
    protected void setGenerationInfo() {
        String distribString = "Uniform";
        if (this.isGaussian) distribString = "Gaussian";
        // The center appears through LatLonGeo's own text form, unlike the fixed five decimals
        // used for circles.
        this.generationDescription = "Ellipse distribution \nUnderlying density: " + distribString + "\n" + "Center: " + this.center + "\n"
                + "Semi Major (meters) " + this.semiMajorMeters + "\n" + "Semi Minor (meters) " + this.semiMinorMeters + "\n"
                + "Orientation (degrees nav) " + this.orientationNavDeg;
    }

    @Override
    public void writeToStream(PrintWriter pw) {
        writeCommonToStream(pw);
        pw.print(T + getLatLonString(center));
        pw.print(T + this.isGaussian);
        pw.print(T + this.semiMajorMeters);
        pw.print(T + this.semiMinorMeters);
        pw.print(T + this.orientationNavDeg);
        pw.println();
    }

    @Override
    public List<GeographicGeometry> getGeographicGeometry() {
        List<GeographicGeometry> list = new ArrayList<GeographicGeometry>();
        list.add(new GeographicEllipse(center, orientationNavDeg, semiMajorMeters, semiMinorMeters));
        return list;
    }
}
