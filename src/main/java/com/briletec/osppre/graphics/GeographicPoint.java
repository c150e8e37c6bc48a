package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.GeographicGeometry;
import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * Class for representing geographic points
 */
public class GeographicPoint extends GeographicGeometry {
    /** The location of the point */
    private LatLonGeo location;
    
    /** Name of file of image of this point */
    private String pointFilename;

    /**
     * Constructor setting location and point filename
     *
     * @param location The location of the point
     * @param pointFilename Name of file of image of this point
     */
    public GeographicPoint(LatLonGeo location, String pointFilename) {
        // Neither argument is checked; null is stored and later returned by the getters as is.
        this.location = location;
        this.pointFilename = pointFilename;
    }

    /**
     * Accessor to get the location
     *
     * @return The location of the point
     */
    public LatLonGeo getLocation() {
        return location;
    }

    /**
     * Accessor to get the file name
     *
     * @return The name of file of image of this point
     */
    public String getPointFilename() { return pointFilename; }

    /**
     * Mutator to set the location
     *
     * @param location The new location of the point
     */
    public void setLocation(LatLonGeo location) {
        // Unlike the other geometries here, a point can be moved after construction.
        this.location = location;
    }

    /**
     * Mutator to set the image file name for this point
     *
     * @param pointFilename Name of file of image of this point
     */
    public void setPointFilename(String pointFilename) {
        // This only changes the stored name; no file is read or checked.
        this.pointFilename = pointFilename;
    }
}
