package talvator.OSPPRE

/**
 * A layer of vector features: GDAL/OGR's Layer.
 */
typealias VectorLayer = org.gdal.ogr.Layer
