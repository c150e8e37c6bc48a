package com.bbn.landsar.geospatial;

import java.util.List;

/**
 * Something that can be drawn as a list of shapes.
 */
public interface GeographicDrawable {

    List<GeographicGeometry> getGeographicGeometry();
}
