package com.bbn.landsar.geospatial;

import java.io.Serializable;

/**
 * Base of the shapes drawn on the map and in KML.
 */
public abstract class GeographicGeometry implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Label shown with the shape, e.g. "Boundary". */
    private String addedInfo;

    public void setAddedInfo(String addedInfo) {
        this.addedInfo = addedInfo;
    }
}
