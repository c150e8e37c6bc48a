package talvator.OSPPRE

/**
 * A GDAL vector layer, as [rasterizeBoxed] takes it.
 */
class GdalLayer(val layer: VectorLayer)

/** Burns [value] into band 1 of [dataset] wherever [layer] has features; see [RasterWriter.rasterizeValue]. */
fun <V, A> RasterWriter<V, A>.rasterizeBoxed(dataset: GeoTiffDataset, layer: GdalLayer, value: V, allTouched: Boolean): Int =
    rasterizeValue(dataset, layer.layer, value, allTouched)
