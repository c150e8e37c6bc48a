/*
 * Base for gridded vector data that changes over time. Subclasses supply the axis values and a
 * time-ordered map of velocity grids. The setters for these cache the latitude, longitude and time
 * bounds that getBoundingBox, getEarliestTime and getLatestTime report. interpolateTime blends the
 * two grids on either side of a requested time, and the metadata supplies the data unit.
 */
package com.bbn.landsar.geospatial;

import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.NavigableMap;

import com.bbn.landsar.motionmodel.Unit;

/**
 * Vector data (e.g. ocean currents) on a lat/lon grid at a series of times (epoch ms),
 * each grid indexed [lat][lon].
 */
public abstract class AbstractTimeBasedVectorData implements Serializable {

    private static final long serialVersionUID = 1L;

    protected double[] latitudeValues;
    protected double[] longitudeValues;
    protected double minLat;
    protected double maxLat;
    protected double minLon;
    protected double maxLon;
    protected long minTime;
    protected long maxTime;
    /**
     * Keyed by epoch ms; the sorted keys let interpolateTime find neighbouring grids with
     * floorEntry and ceilingEntry.
     */
    protected NavigableMap<Long, Velocity2d[][]> timeBasedData;
    protected GeospatialMetadata metadata;

    protected AbstractTimeBasedVectorData(double[] latitudeValues, double[] longitudeValues,
            NavigableMap<Long, Velocity2d[][]> timeBasedData, GeospatialMetadata metadata) {
        setLatitudeValues(latitudeValues);
        setLongitudeValues(longitudeValues);
        setTimeBasedData(timeBasedData);
        this.metadata = metadata;
    }

    /** The grid at a time. */
    public abstract Velocity2d[][] getData(long time);

    public abstract String getDataType();

    public abstract void writeFiles(File dir);

    public double[] getLatitudeValues() {
        return latitudeValues;
    }

    public void setLatitudeValues(double[] latitudeValues) {
        this.latitudeValues = latitudeValues;
        // Starting from the infinities makes the first value both the min and the max. An empty
        // array leaves minLat at positive infinity and maxLat at negative infinity.
        minLat = Double.POSITIVE_INFINITY;
        maxLat = Double.NEGATIVE_INFINITY;
        for (double v : latitudeValues) {
            minLat = Math.min(minLat, v);
            maxLat = Math.max(maxLat, v);
        }
    }

    public double[] getLongitudeValues() {
        return longitudeValues;
    }

    public void setLongitudeValues(double[] longitudeValues) {
        this.longitudeValues = longitudeValues;
        minLon = Double.POSITIVE_INFINITY;
        maxLon = Double.NEGATIVE_INFINITY;
        for (double v : longitudeValues) {
            minLon = Math.min(minLon, v);
            maxLon = Math.max(maxLon, v);
        }
    }

    public NavigableMap<Long, Velocity2d[][]> getTimeBasedData() {
        return timeBasedData;
    }

    public void setTimeBasedData(NavigableMap<Long, Velocity2d[][]> timeBasedData) {
        this.timeBasedData = timeBasedData;
        // An empty map leaves minTime and maxTime at their previous values, which are 0 if this
        // has only run from the constructor.
        if (!timeBasedData.isEmpty()) {
            minTime = timeBasedData.firstKey();
            maxTime = timeBasedData.lastKey();
        }
    }

    public BoundingBox getBoundingBox() {
        // BoundingBox takes north, south, east, west in that order, so each max comes before its
        // min.
        return new BoundingBox(maxLat, minLat, maxLon, minLon);
    }

    public long getEarliestTime() {
        return minTime;
    }

    public long getLatestTime() {
        return maxTime;
    }

    public Unit getDataUnit() {
        return metadata.getUnit();
    }

    /**
     * The grid at time, linearly interpolated between the nearest earlier and later grids;
     * before the first or after the last time the nearest grid is returned.
     */
    public Velocity2d[][] interpolateTime(long time) {
        Map.Entry<Long, Velocity2d[][]> before = timeBasedData.floorEntry(time);
        Map.Entry<Long, Velocity2d[][]> after = timeBasedData.ceilingEntry(time);
        // Before the first key only a later grid exists. The map must not be empty, or after is
        // null as well and this throws.
        if (before == null) {
            return after.getValue();
        }
        // On an exact key match both entries are the same grid, and returning it here also avoids
        // dividing by zero below.
        if (after == null || before.getKey().equals(after.getKey())) {
            return before.getValue();
        }
        // Weight of the later grid, from 0 to 1. With grids at 0 and 3600000 ms and a time of
        // 900000, w = 0.25, so each component is 0.75 of the earlier value plus 0.25 of the later
        // one.
        float w = (float) (time - before.getKey()) / (after.getKey() - before.getKey());
        Velocity2d[][] a = before.getValue();
        Velocity2d[][] b = after.getValue();
        // Builds a new grid with a's shape; b must have at least as many rows and columns, and
        // neither input grid is changed.
        Velocity2d[][] out = new Velocity2d[a.length][];
        for (int i = 0; i < a.length; i++) {
            out[i] = new Velocity2d[a[i].length];
            for (int j = 0; j < a[i].length; j++) {
                out[i][j] = new Velocity2d((1 - w) * a[i][j].getEast() + w * b[i][j].getEast(),
                        (1 - w) * a[i][j].getNorth() + w * b[i][j].getNorth());
            }
        }
        return out;
    }
}
