/*
 * Models a circular area the lost person stays out of, and loads such areas from a comma-separated
 * text file. Point-in-zone and nearest-edge queries are answered through LatLonGeo distance,
 * azimuth and displacement calls on the centre. For drawing, the zone becomes a single
 * GeographicDisk. Equality and hashing cover all five fields, including the optional time span.
 */
package com.bbn.landsar.geospatial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A circular area the lost person does not enter: centre, radius in metres, whether the person
 * knows of it, and optionally the time span it is in force.
 */
public class ExclusionZone implements GeographicDrawable, Serializable {

    private static final long serialVersionUID = 1L;

    private LatLonGeo center;
    private double radius;
    private boolean known;
    private Date startTime;
    private Date endTime;

    /**
     * Leaves every field at its default (center null, radius 0, known false), so the geometry
     * methods need center set before they are called.
     */
    private ExclusionZone() {
    }

    public ExclusionZone(LatLonGeo center, double radius, boolean known) {
        // Without a time span, both start and end are null.
        this(center, radius, known, null, null);
    }

    public ExclusionZone(LatLonGeo center, double radius, boolean known, Date startTime, Date endTime) {
        this.center = center;
        this.radius = radius;
        this.known = known;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** Reads zones, one a line "lat,lon,radius[,known]" (known when left out). */
    public static List<ExclusionZone> readExclusionZones(File file) throws IOException {
        List<ExclusionZone> zones = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Blank or whitespace-only lines are skipped, so trailing empty lines do not cause
                // a parse error.
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] t = line.split(",");
                // Known defaults to true when there is no fourth field. Boolean.parseBoolean is
                // true only for "true" in any case, so "42.1,-71.2,500" gives true, while
                // "42.1,-71.2,500,yes" gives false.
                boolean known = t.length < 4 || Boolean.parseBoolean(t[3].trim());
                // Fields are latitude, then longitude, then radius. Fewer than three fields, or a
                // field that is not a number, throws and ends the whole read; try-with-resources
                // still closes the reader.
                zones.add(new ExclusionZone(new LatLonGeo(Double.parseDouble(t[0].trim()), Double.parseDouble(t[1].trim())),
                        Double.parseDouble(t[2].trim()), known));
            }
        }
        return zones;
    }

    public LatLonGeo getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public boolean isKnown() {
        return known;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public boolean isInside(LatLonGeo p) {
        // A point exactly on the edge counts as inside, because the test is <= and not <.
        return center.getDistanceTo(p) <= radius;
    }

    /** The point of the zone's edge nearest to p. */
    public LatLonGeo closestBoundaryPoint(LatLonGeo p) {
        // Moves out from the centre by exactly the radius, on the bearing towards p, so the result
        // lies on the edge whether p is inside or outside.
        return center.displacedBy(radius, center.getAzimuthTo(p));
    }

    @JsonIgnore
    @Override
    public List<GeographicGeometry> getGeographicGeometry() {
        // Builds a new disk on each call; @JsonIgnore keeps this derived shape out of the JSON
        // form.
        return Collections.singletonList(new GeographicDisk(center, radius));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExclusionZone)) return false;
        ExclusionZone z = (ExclusionZone) o;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, which agrees with the
        // boxed radius used in hashCode.
        return Double.compare(radius, z.radius) == 0 && known == z.known && Objects.equals(center, z.center)
                && Objects.equals(startTime, z.startTime) && Objects.equals(endTime, z.endTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(center, radius, known, startTime, endTime);
    }

    @Override
    public String toString() {
        // The time span is left out, so two zones that differ only in their dates print the same.
        return "ExclusionZone[" + center + ", radius=" + radius + ", known=" + known + "]";
    }
}
