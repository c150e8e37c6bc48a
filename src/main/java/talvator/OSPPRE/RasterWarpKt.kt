/*
 * Converts any grid raster into a block-backed raster and reprojects block or tiled rasters onto a
 * target grid described by a RasterInfo. A receiver that is already a BlockRaster is returned
 * unchanged. Otherwise its pixels are copied, either row by row into a single-band in-memory
 * dataset, or through WarpRunner into a GeoTIFF temp file that is then reopened. Each warp
 * function first evaluates the receiver's effect to get its source dataset and builds
 * gdalwarp-style options that start with the target projection's WKT. It then either warps into a
 * new temp GeoTIFF that is read back from disk, or warps into an in-memory dataset already sized
 * and georeferenced from targetSrs.
 */
package talvator.OSPPRE

import kotlinx.coroutines.CoroutineDispatcher
import java.util.UUID

fun <V, A> Raster<GridPoint<Int>, V>.toBlockRaster(type: RasterWriter<V, A>): BlockRaster<GridPoint<Int>, V> =
    if (this is BlockRaster<GridPoint<Int>, V>) {
        this
    } else {
        val dataset = DriverRegistry.driver("MEM").create("", width, height, 1, type.typeCode())
        dataset.setProjection(projection)
        // The two rotation terms are zero, so pixel columns map to x and pixel rows map to y with
        // no skew.
        dataset.setGeoTransform(doubleArrayOf(origin.x, pixelWidth, 0.0, origin.y, 0.0, pixelHeight))
        dataset.initialize(type.typeCode())
        val band = dataset.getRasterBand(1)
        (0 until height).onEach {
            type.writeBlock(
                band,
                dataset,
                type.createArray(width) { x ->
                    valueAt(
                        GridPoint(x, it)
                    )
                },
                it,
                1,
                width,
                0
            )
        }

        // The dataset is already filled when it is wrapped, and the deferred effect hands back
        // that dataset.
        BlockRaster.of(Effect.defer { dataset }, type)
    }

suspend fun <V, A> Raster<GridPoint<Int>, V>.toBlockRasterAsync(
    type: RasterWriter<V, A>,
    file: TempFile,
    dispatcher: CoroutineDispatcher
): BlockRaster<GridPoint<Int>, V> = if (this is BlockRaster<GridPoint<Int>, V>) {
    this
} else {

    // No blockSize is passed, so WarpRunner writes the raster in full-width, one-row strips.
    WarpRunner(this@toBlockRasterAsync, type, null, dispatcher).writeGeoTiff(file)

    // The `!!` throws if the file written above cannot be reopened as a block raster.
    BlockRaster.fromFile(file, type)!!


}

fun <V : Any, A> GridRaster<Int, V>.warpTiles(
    targetSrs: RasterInfo,
    clazz: RasterWriter<V, A>,
    keepNoData: Boolean = true
): GridRaster<Int, V> {
    val s = effect
    // Calling the effect yields the source dataset that is passed to the warp.
    val good = s()
    val destination = TempFileFactory.createTempFile("translated", ".tif")

    val tsr = targetSrs
    val origin = tsr.origin
    val targetCorner = GridPoint(tsr.origin.x + tsr.pixelWidth * tsr.width, tsr.origin.y + tsr.pixelHeight * tsr.height)
    val optionList: List<String> = buildList {
        add("-t_srs")
        add(tsr.projection.wkt)
    }

    val dataset = DriverRegistry.warp(destination, arrayOf(good), optionList)
    // The output dataset is closed before the same path is reopened below.
    dataset.close()

    return GridRaster.fromFile(destination, tiles, clazz, keepNoData)!!

}

fun <V, A> BlockRaster<GridPoint<Int>, V>.warpBlocks(
    targetSrs: RasterInfo,
    type: RasterWriter<V, A>,
    bounds: BoundingBox2? = null
): BlockRaster<GridPoint<Int>, V> {
    val s = effect
    val raster = s()
    val destination = TempFileFactory.createTempFile("translated", ".tif")

    val tsr = targetSrs
    val origin = tsr.origin
    val targetCorner = GridPoint(tsr.origin.x + tsr.pixelWidth * tsr.width, tsr.origin.y + tsr.pixelHeight * tsr.height)
    val optionList: List<String> = buildList {
        add("-t_srs")
        add(tsr.projection.wkt)
        // With 0 set as nodata on both sides, source pixels equal to 0 are skipped, and output
        // pixels left unfilled read as 0.
        add("-srcnodata")
        add("0")
        add("-dstnodata")
        add("0")

        // Add "-te" and "-te_srs" parameters only if bounds is not null
        bounds?.let {
            add("-te")
            add(it.minX.toString())
            add(it.minY.toString())
            add(it.maxX.toString())
            add(it.maxY.toString())
            add("-te_srs")
            add("EPSG:4326")
        }
    }

    val dataset = DriverRegistry.warp(destination, arrayOf(raster), optionList)
    dataset.close()

    return BlockRaster.fromFile(destination, type)!!

}

fun <V : Any, A> GridRaster<Int, V>.warpTilesInMemory(
    targetSrs: RasterInfo,
    type: RasterWriter<V, A>
): GridRaster<Int, V> {
    val s = effect
    // The band count comes from tiles.size, and the size comes from targetSrs.
    val targetDataset = DriverRegistry.driver("MEM").create(
        UUID.randomUUID().toString(),
        targetSrs.width,
        targetSrs.height,
        tiles.size,
        type.typeCode()
    )
    targetDataset.setGeoTransform(toGeoTransform(targetSrs))
    targetDataset.setProjection(targetSrs.projection.wkt)
    val tsr = targetSrs
    val origin = tsr.origin
    val targetCorner = GridPoint(tsr.origin.x + tsr.pixelWidth * tsr.width, tsr.origin.y + tsr.pixelHeight * tsr.height)
    val optionList: List<String> = buildList {
        add("-t_srs")
        add(tsr.projection.wkt)
    }

    // The output grid is fixed by targetDataset's size, geotransform and projection, which are set
    // before this call.
    DriverRegistry.warpInto(targetDataset, arrayOf(s()), optionList)

    return GridRaster.create(Effect.defer { targetDataset },tiles, type)
}

fun <V, A> BlockRaster<GridPoint<Int>, V>.warpBlocksInMemory(
    targetSrs: RasterInfo,
    type: RasterWriter<V, A>
): BlockRaster<GridPoint<Int>, V> {
    val s = effect
    val src = s()
    val targetDataset = DriverRegistry.driver("MEM").create(
        UUID.randomUUID().toString(),
        targetSrs.width,
        targetSrs.height,
        1,
        type.typeCode()
    )

    val tsr = targetSrs
    targetDataset.setGeoTransform(toGeoTransform(targetSrs))
    targetDataset.setProjection(targetSrs.projection.wkt)
    val origin = tsr.origin
    val targetCorner = GridPoint(tsr.origin.x + tsr.pixelWidth * tsr.width, tsr.origin.y + tsr.pixelHeight * tsr.height)
    val optionList: List<String> = buildList {
        add("-t_srs")
        add(tsr.projection.wkt)

        // The extent is origin.x, corner y, corner x, origin.y. For example, origin (100, 50),
        // pixel size 1 by -1 and size 10×20 give a corner at (110, 30), so the extent is 100 30
        // 110 50.
        add("-te")
        add(origin.x.toString())
        add(targetCorner.y.toString())
        add(targetCorner.x.toString())
        add(origin.y.toString())
        add("-tr")
        add(targetSrs.pixelWidth.toString())
        add(targetSrs.pixelHeight.toString())


    }

    DriverRegistry.warpInto(targetDataset, arrayOf(src), optionList)
    return BlockRaster.of(Effect.defer { targetDataset }, type)


}
