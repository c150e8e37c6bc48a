/*
 * Holds the prefixes from which LayerUtils builds per-instance layer and overlay names by adding a
 * hyphen and an instance id, so LKP becomes "LKP-" followed by the id.
 */
package com.galdetix.android.landsar.utils;

public class KmzItems {
    public static final String LKP = "LKP";
    public static final String PATHS = "Paths";
    public static final String LANDCOVER = "Landcover";
    public static final String ELEVATION = "Elevation";
    public static final String SEARCHES = "Search";
    public static final String INTEL_REPORTS = "IntelReports";
    public static final String DISTRIBUTION = "distribution";
    public static final String MOVEMENT_MODEL_INFO = "MovementModelInfo";
    public static final String BOUNDING_BOX = "BoundingBox";
    public static final String CURRENTS = "Currents";
}
