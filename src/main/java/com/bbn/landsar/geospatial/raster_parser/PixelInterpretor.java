package com.bbn.landsar.geospatial.raster_parser;

/**
 * Turns the band values of one pixel into the value kept for it.
 */
@FunctionalInterface
public interface PixelInterpretor {

    Number interpret(Number[] bandValues);
}
