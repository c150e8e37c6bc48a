/*
 * Describes a report of a few last-known points and samples starting points from them uniformly
 * with replacement. writeToStream puts out the common entries followed by one lat/lon pair per
 * point. The geometry shows each point as a disk of zero radius.
 */
package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The person was last known at one of a few points: each starting point is one of them, each
 * point equally likely.
 */
public class PointIntelReport extends AbstractIntelReport
{
    private static final long serialVersionUID = 1L;
    private List<LatLonGeo> points = new ArrayList<LatLonGeo>();

    public PointIntelReport() {
    }

    public PointIntelReport(long referenceTime, String name, List<LatLonGeo> points) {
        super(referenceTime, name);
        // The list is kept as given, not copied.
        this.points = points;
        setGenerationInfo();
    }

    public PointIntelReport(ScenarioInputs.PointScenarioInputs inputs) {
        this(inputs.getStartTime(), inputs.getName(), inputs.getListPoints());
    }

    /** Points drawn at random from the report's points. */
    @Override
    public List<LatLonGeo> createRandomSamples(int howMany, Random random, AreaData areaData) {
        startingPoints = new ArrayList<LatLonGeo>();
        // Draws with replacement, so duplicates are normal. An empty list makes nextInt(0) throw
        // IllegalArgumentException, and howMany ≤ 0 returns an empty list.
        while (startingPoints.size() < howMany)
            startingPoints.add(points.get(random.nextInt(points.size())));
        return startingPoints;
    }

    @Override
    public boolean isContainedIn(BoundingBox areaOfInterest) {
        // Every point must pass, as the helper's result is compared with exactly 1.
        return percentPointsInsideBox(points, areaOfInterest) == 1;
    }

    @Override
    protected void setGenerationInfo() {
        // The description gives only the point count.
        this.generationDescription = "Point intel report\nPoints: " + points.size() + "\n";
    }

    @Override
    public void writeToStream(PrintWriter pw) {
        this.writeCommonToStream(pw);
        // Each point is written as a pair after the common entries, with no count, so a reader
        // takes pairs up to the row's end.
        for (LatLonGeo p : points)
            pw.print(T + getLatLonString(p));
        pw.println();
    }

    /** Each point, as a disk of no radius. */
    @Override
    @JsonIgnore
    public List<GeographicGeometry> getGeographicGeometry() {
        List<GeographicGeometry> list = new ArrayList<GeographicGeometry>();
        for (LatLonGeo p : points)
            list.add(new GeographicDisk(p, 0));
        return list;
    }

    public List<LatLonGeo> getPoints() {
        return points;
    }
}
