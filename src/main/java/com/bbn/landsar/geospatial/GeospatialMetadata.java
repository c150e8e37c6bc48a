/*
 * Holds the description of a gridded, time-stepped data set. Only the unit can be read from
 * outside; the other fields are kept but have no getters here.
 */
package com.bbn.landsar.geospatial;

import java.io.Serializable;

import com.bbn.landsar.motionmodel.Unit;

/**
 * Describes gridded time-based data: its extent, unit, time resolution (hours) and type.
 */
public class GeospatialMetadata implements Serializable {

    private static final long serialVersionUID = 1L;

    private final BoundingBox boundingBox;
    private final Unit unit;
    /**
     * The step between time slices. Zero or negative values are not rejected by the constructor.
     */
    private final double timeResolution;
    private final String dataType;

    public GeospatialMetadata(BoundingBox boundingBox, Unit unit, double timeResolution, String dataType) {
        this.boundingBox = boundingBox;
        this.unit = unit;
        this.timeResolution = timeResolution;
        this.dataType = dataType;
    }

    public Unit getUnit() {
        return unit;
    }
}
