package talvator.OSPPRE

/**
 * What is known about a raster without reading its cells: its grid.
 */
interface RasterInfo : GridSpec
