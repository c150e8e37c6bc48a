package com.bbn.landsar.geospatial.raster_parser;

import java.io.File;

/**
 * Reads a raster file (e.g. GeoTIFF) into a grid of values, one per pixel.
 */
public interface RasterParser {

    /**
     * @param defaultOutsideCoverageValue value of pixels outside the coverage
     * @param flipVertically reverse the row order
     * @param flipHorizontally reverse each row
     * @param pixelInterpretor turns a pixel's band values into its value
     */
    double[][] evaluateDouble(File file, Number defaultOutsideCoverageValue, boolean flipVertically,
            boolean flipHorizontally, PixelInterpretor pixelInterpretor);

    /** As evaluateDouble, with short values. */
    short[][] evaluateShort(File file, Number defaultOutsideCoverageValue, boolean flipVertically,
            boolean flipHorizontally, PixelInterpretor pixelInterpretor);
}
