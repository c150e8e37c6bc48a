/*
 * Describes a report of a polygon and gives starting points spread uniformly in latitude and
 * longitude over its interior. Sampling draws points in the polygon's lat/lon bounds and keeps
 * those that SearchSector places inside. parse and writeToStream share a row of the common entries
 * followed by vertex lat/lon pairs. The geometry is the polygon itself.
 */
package com.briletec.osppre.intelReports;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.GeographicPolyPoints;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.search.SearchSector;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The person was somewhere inside a polygon: starting points are uniform over it.
 */
public class PolygonIntelReport extends AbstractIntelReport
{
    private static final long serialVersionUID = 1L;
    private List<LatLonGeo> polygon = new ArrayList<LatLonGeo>();

    public PolygonIntelReport() {
    }

    public PolygonIntelReport(long referenceTime, String name, List<LatLonGeo> polygon) {
        super(referenceTime, name);
        // The vertex list is kept as given, not copied.
        this.polygon = polygon;
        setGenerationInfo();
    }

    public PolygonIntelReport(ScenarioInputs.PolygonScenarioInputs inputs) {
        this(inputs.getStartTime(), inputs.getName(), inputs.getPolygonPoints());
    }

    /** Builds a report from a row of entries read from file: the common entries, then lat/lon pairs. */
    public static AbstractIntelReport parse(String[] entries) {
        PolygonIntelReport report = new PolygonIntelReport();
        report.readCommonFromArray(entries);
        // Vertices start right after the common entries, and a trailing unpaired entry is ignored.
        for (int i = numCommonEntries; i + 1 < entries.length; i += 2)
            report.polygon.add(report.getLatLon(entries[i], entries[i + 1]));
        report.setGenerationInfo();
        return report;
    }

    /** Uniform points in the polygon's lat/lon box, kept when inside the polygon. */
    @Override
    public List<LatLonGeo> createRandomSamples(int howMany, Random random, AreaData areaData) {
        // Built once per call and used only for the inside test.
        SearchSector sector = new SearchSector(polygon);
        // The bounds are taken over the vertices, so the box just encloses the polygon.
        double minLat = Double.POSITIVE_INFINITY, maxLat = Double.NEGATIVE_INFINITY, minLon = Double.POSITIVE_INFINITY, maxLon = Double.NEGATIVE_INFINITY;
        for (LatLonGeo p : polygon) {
            minLat = Math.min(minLat, p.getLatDeg());
            maxLat = Math.max(maxLat, p.getLatDeg());
            minLon = Math.min(minLon, p.getLonDeg());
            maxLon = Math.max(maxLon, p.getLonDeg());
        }
        startingPoints = new ArrayList<LatLonGeo>();
        // Rejection sampling: draws go on until howMany points land inside. A triangle filling
        // half its box needs about 2 × howMany draws on average.
        while (startingPoints.size() < howMany) {
            // Uniform in degrees, not in ground area, and latitude comes first.
            LatLonGeo p = new LatLonGeo(minLat + random.nextDouble() * (maxLat - minLat), minLon + random.nextDouble() * (maxLon - minLon));
            if (sector.isInside(p))
                startingPoints.add(p);
        }
        return startingPoints;
    }

    @Override
    public boolean isContainedIn(BoundingBox areaOfInterest) {
        // Checks only the vertices, comparing the helper's result with exactly 1.
        return percentPointsInsideBox(polygon, areaOfInterest) == 1;
    }

    @Override
    protected void setGenerationInfo() {
        // The description gives the vertex count only.
        this.generationDescription = "Polygon intel report\nVertices: " + polygon.size() + "\n";
    }

    @Override
    public void writeToStream(PrintWriter pw) {
        // Vertices are written in stored order, matching what parse reads back.
        this.writeCommonToStream(pw);
        for (LatLonGeo p : polygon)
            pw.print(T + getLatLonString(p));
        pw.println();
    }

    @Override
    @JsonIgnore
    public List<GeographicGeometry> getGeographicGeometry() {
        List<GeographicGeometry> list = new ArrayList<GeographicGeometry>();
        // The vertices are passed as stored, with no closing point added.
        list.add(new GeographicPolyPoints(GeographicPolyPoints.Type.Polygon, polygon));
        return list;
    }

    public List<LatLonGeo> getPolygon() {
        return polygon;
    }
}
