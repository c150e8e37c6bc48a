/*
 * Describes a report whose starting points lie along a polyline, with the distance along it drawn
 * uniformly. parse and writeToStream share one row layout: the common entries, speed,
 * partial-interaction flag, then lat/lon pairs. Sampling builds cumulative leg lengths, walks them
 * to find the leg holding the drawn distance, and displaces from that leg's start toward its end.
 * Speed and the flag are only stored, described and written here.
 */
package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.GeographicPolyPoints;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The person was somewhere along a path (a route travelled at a known speed, a trail of sightings):
 * starting points are spread evenly along it by length.
 */
public class PathIntelReport extends AbstractIntelReport
{
    private static final long serialVersionUID = 1L;
    private List<LatLonGeo> path = new ArrayList<LatLonGeo>();
    /**
     * Speed in knots. It is kept, described and written, but sampling does not use it.
     */
    private double velKnots;
    /** The person may have left the path part way. */
    private boolean partialInteraction;

    public PathIntelReport() {
    }

    public PathIntelReport(long referenceTime, String name, List<LatLonGeo> path, double velKnots, boolean partialInteraction) {
        super(referenceTime, name);
        this.path = path;
        this.velKnots = velKnots;
        this.partialInteraction = partialInteraction;
        // The description reads the fields, so it is built after they are set.
        setGenerationInfo();
    }

    public PathIntelReport(ScenarioInputs.PathScenarioInputs inputs) {
        // Scenario inputs carry no speed or flag, so speed is 0 and partial interaction is false.
        this(inputs.getStartTime(), inputs.getName(), inputs.getPathPoints(), 0, false);
    }

    /**
     * Builds a report from a row of entries read from file: the common entries, speed, partial
     * interaction, then lat/lon pairs.
     */
    public static AbstractIntelReport parse(String[] entries) {
        PathIntelReport report = new PathIntelReport();
        report.readCommonFromArray(entries);
        report.velKnots = Double.parseDouble(entries[numCommonEntries]);
        // Boolean.parseBoolean gives false for anything but "true", in any case.
        report.partialInteraction = Boolean.parseBoolean(entries[numCommonEntries + 1]);
        // A trailing unpaired entry is ignored.
        for (int i = numCommonEntries + 2; i + 1 < entries.length; i += 2)
            report.path.add(report.getLatLon(entries[i], entries[i + 1]));
        report.setGenerationInfo();
        return report;
    }

    @Override
    public List<LatLonGeo> createRandomSamples(int howMany, Random random, AreaData areaData) {
        // cumulative[0] stays 0, and cumulative[i] is the path length from the first point to
        // point i. The path needs at least one point, or the read below runs off the array.
        double[] cumulative = new double[path.size()];
        for (int i = 1; i < path.size(); i++)
            cumulative[i] = cumulative[i - 1] + path.get(i - 1).getDistanceTo(path.get(i));
        // Each call replaces the inherited startingPoints list.
        startingPoints = new ArrayList<LatLonGeo>();
        for (int n = 0; n < howMany; n++) {
            double d = random.nextDouble() * cumulative[path.size() - 1];
            int i = 1;
            // Finds the first i ≥ 1 with cumulative[i] ≥ d, capped at the last index. For legs 3
            // and 5, cumulative is [0,3,8], and d = 4.5 gives i = 2.
            while (i < path.size() - 1 && cumulative[i] < d)
                i++;
            LatLonGeo from = path.get(Math.max(0, i - 1));
            // Continuing that case, the point is moved 1.5 from the second point toward the third.
            // A one-point path returns that point, because path.get(1) does not exist.
            startingPoints.add(path.size() == 1 ? from : from.displacedBy(d - cumulative[i - 1], from.getAzimuthTo(path.get(i))));
        }
        return startingPoints;
    }

    @Override
    public boolean isContainedIn(BoundingBox areaOfInterest) {
        // Compares the helper's result with exactly 1 over the path vertices only.
        return percentPointsInsideBox(path, areaOfInterest) == 1;
    }

    @Override
    protected void setGenerationInfo() {
        this.generationDescription = "Path intel report\nPoints: " + path.size() + "\nSpeed (kts): " + velKnots
                + "\nPartial interaction: " + partialInteraction + "\n";
    }

    @Override
    public void writeToStream(PrintWriter pw) {
        this.writeCommonToStream(pw);
        // The field order matches what parse reads.
        pw.print(T + velKnots + T + partialInteraction);
        for (LatLonGeo p : path)
            pw.print(T + getLatLonString(p));
        pw.println();
    }

    @Override
    @JsonIgnore
    public List<GeographicGeometry> getGeographicGeometry() {
        List<GeographicGeometry> list = new ArrayList<GeographicGeometry>();
        list.add(new GeographicPolyPoints(GeographicPolyPoints.Type.Polyline, path));
        return list;
    }

    public List<LatLonGeo> getPath() {
        return path;
    }
}
