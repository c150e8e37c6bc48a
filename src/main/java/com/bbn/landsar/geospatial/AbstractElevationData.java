package com.bbn.landsar.geospatial;

import java.io.File;
import java.io.Serializable;

import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * A grid of elevations in metres, indexed [lat][lon].
 */
public abstract class AbstractElevationData implements Serializable {

    private static final long serialVersionUID = 1L;

    protected float[][] elevationData;
    protected double minElevation;
    protected double maxElevation;
    protected int numLat;
    protected int numLon;
    /** Value of cells whose elevation is not known. */
    protected double unknownValue = -9999.0;

    public abstract double getElevationMetersForLatLon(double latDeg, double lonDeg);

    public double getElevationMetersForLatLon(LatLonGeo latLon) {
        return getElevationMetersForLatLon(latLon.getLatDeg(), latLon.getLonDeg());
    }

    /** Writes the data files into an area data directory. */
    public abstract void writeFiles(File destDir);

    /** Writes the bounds file into an area data directory. */
    public abstract void writeLatLonFile(File destDir);

    public float[][] getElevationData() {
        return elevationData;
    }

    public double getMinElevation() {
        return minElevation;
    }

    public double getMaxElevation() {
        return maxElevation;
    }

    public double getUnknownValue() {
        return unknownValue;
    }

    /** Percentage (0..100) of cells holding the unknown value. */
    public double getPercentUnknown() {
        int total = 0, unknown = 0;
        if (elevationData != null) {
            for (float[] row : elevationData) {
                for (float v : row) {
                    total++;
                    if (v == unknownValue) {
                        unknown++;
                    }
                }
            }
        }
        return total == 0 ? 0.0 : 100.0 * unknown / total;
    }
}
