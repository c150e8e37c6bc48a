/*
 * Writes a multi-band GeoTIFF from a grid raster, turning each entry of its gridPoints into one
 * band. writeGeoTiff creates the dataset, sets projection, geotransform and nodata, hands the
 * dataset to onDataset, then calls writeTile for each band before closing it. writeTile splits the
 * raster into square tiles of blockSize, or into full-width one-row strips when blockSize is null.
 * A producer coroutine reads each tile's pixels through computeTileWindows into a TileQueue, while
 * a consumer on the caller's dispatcher writes them with writer.writeBlock. The two share an
 * atomic tile counter, which the consumer checks together with the queue size to know when to
 * stop.
 */
package talvator.OSPPRE

import java.util.concurrent.atomic.AtomicReference
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tile edge in pixels, used both for the block creation options and for the tile grid when no size
 * is passed.
 */
const val DEFAULT_BLOCK_SIZE = 512

/**
 * Returns the clipped tile size and the tile's pixel coordinates in row-major order (y outer, x
 * inner). Tiles on the right or bottom edge are clipped: with width 1000, tileWidth 512 and tileX
 * 1, startX is 512 and the effective width is 1000 - 512 = 488.
 */
fun computeTileWindows(
    tileWidth: Int,
    tileHeight: Int,
    costSurface: RasterSize<*>,
    tileX: Int,
    tileY: Int,
): Pair<Pair<Int, Int>, List<GridPoint<Int>>> {
    val startX = tileX * tileWidth
    val startY = tileY * tileHeight

    val effectiveTileXSize = if (costSurface.width - startX >= tileWidth) {
        tileWidth
    } else {
        costSurface.width - startX
    }

    val effectiveTileYSize = if (costSurface.height - startY >= tileHeight) {
        tileHeight
    } else {
        costSurface.height - startY
    }

    val pixels = (0 until effectiveTileYSize).flatMap { y ->
        (0 until effectiveTileXSize).map { x ->
            GridPoint(startX + x, startY + y)
        }
    }

    return (effectiveTileXSize to effectiveTileYSize) to pixels
}

suspend fun <V : Any, A> writeGeoTiff(
    source: GridRaster<Int, out V>,
    file: DataFile,
    writer: NumericType<V, A>,
    progress: ProgressListener = ProgressListener.Default,
    blockSize: Int? = DEFAULT_BLOCK_SIZE,
    dispatcher: CoroutineDispatcher,
    onDataset: (GeoTiffDataset) -> Unit = {},
): Unit {
    val driver = DriverRegistry.driver("GTiff")
    val bandCount = source.gridPoints.size

    // With a null blockSize no options are passed, so the file gets the driver's default layout
    // while writeTile falls back to one-row strips.
    val options = buildList {
        if (blockSize != null) {
            add("TILED=YES")
            add("BLOCKXSIZE=$blockSize")
            add("BLOCKYSIZE=$blockSize")
        }
    }

    val dataset = driver.create(
        path = file.path,
        width = source.width,
        height = source.height,
        bands = bandCount,
        dataType = writer.typeCode,
        options = options,
    )

    dataset.setProjection(source.projection.wkt)
    dataset.setGeoTransform(source.toGeoTransform())

    // Bands are fetched with indices starting at 1, so bands[z] pairs with gridPoints[z].
    val bands = (1..bandCount).map { dataset.band(it) }
    source.nodata?.let { noData -> bands.forEach { band -> band.setNoDataValue(noData) } }
    source.nodata?.let { noData -> bands.forEach { band -> band.setNoDataValue(noData) } }

    // Runs after georeferencing and nodata are set but before any pixels are written.
    onDataset(dataset)

    for (z in source.gridPoints.indices) {
        writeTile(writer,  source.gridPoints[z], source, bands[z], dataset, blockSize, dispatcher)
        writeTile(writer,  source.gridPoints[z], source, bands[z], dataset, blockSize, dispatcher)
        // Progress advances once per band, not once per tile.
        progress.advance()
    }
    dataset.close()
}

/**
 * Writes the band for one grid point, passing origin to every readPixel call so each band reads
 * its own values from the source.
 */
suspend fun <V : Any, A> writeTile(
    writer: NumericType<V, A>,
    origin: GridPoint<Int>,
    source: GridRaster<Int, out V>,
    band: RasterBand,
    dataset: GeoTiffDataset,
    tileSize: Int?,
    dispatcher: CoroutineDispatcher,
) {
    coroutineScope {
        val result: Unit = withContext(Dispatchers.Default) {
            val tileWidth = tileSize ?: source.width
            val tileHeight = tileSize ?: 1

            // Rounding up keeps partial edge tiles: a width of 1000 over tiles of 512 gives 2
            // columns, the second one 488 wide.
            val tilesX = ceil(source.width.toDouble() / tileWidth.toDouble()).toInt()
            val tilesY = ceil(source.height.toDouble() / tileHeight.toDouble()).toInt()

            // Ordered column by column (x outer, y inner), so last() is the bottom-right tile.
            val tilesList = (0 until tilesX).flatMap { x ->
                (0 until tilesY).map {
                    x to it
                }
            }

            val availableTileLength: Int = tilesList.size
            // Shared between the producer, which claims tile indices from it, and the consumer,
            // which stops once it equals the tile count and the queue is drained.
            val tileCounter = AtomicReference(0)
            val dataQueue = TileQueue<Pair<Pair<Int, Int>, A>>()

            // Producer: reads the pixels of each tile in turn and queues them.
            launch {
                while (true) {
                    if (tileCounter.get() == availableTileLength) break
                    val current = tileCounter.getAndUpdate { it + 1 }
                    val tileXY = tilesList[current]
                    val (_, pixels) = computeTileWindows(tileWidth, tileHeight, source, tileXY.first, tileXY.second)

                    val data = writer.createArray(pixels.size) {
                        source.readPixel(pixels[it],origin)
                    }
                    dataQueue.add(tileXY to data)
                }
            }

            // Consumer: writes queued tiles to the band on the given dispatcher.
            launch(dispatcher) {
                while (true) {
                    if (dataQueue.size() == 0 && tileCounter.get() == availableTileLength) break
                    if (dataQueue.isEmpty()) continue

                    val (tileXY, data) = dataQueue.poll()
                    val (tileX, tileY) = tileXY

                    val regionStartX = tileX * tileWidth
                    val regionStartY = tileY * tileHeight

                    // Same clipping as computeTileWindows, so xSize times ySize matches the length
                    // of the data the producer read for that tile.
                    val xSize = if (source.width - regionStartX >= tileWidth) tileWidth else source.width - regionStartX
                    val ySize =
                        if (source.height - regionStartY >= tileHeight) tileHeight else source.height - regionStartY

                    writer.writeBlock(
                        band,
                        dataset,
                        data,
                        yOff = regionStartY,
                        ySize = ySize
                        ,xSize = xSize,
                        xOff = regionStartX,
                    )
                }
            }.join()

            // Write the last tile once more after the consumer has finished.
            val (lastTileX, lastTileYStart) = tilesList.last()
            val (tileSize2, pixels) = computeTileWindows(tileWidth, tileHeight, source, lastTileX, lastTileYStart)
            val (tileXSize, tileYSize) = tileSize2
            val data = writer.createArray(pixels.size){
                source.readPixel(pixels[it],origin)
            }

            writer.writeBlock(
                band,
                dataset,
                data,
                yOff = lastTileYStart * tileHeight,
                ySize = tileYSize,
                xSize = tileXSize,
                xOff = lastTileX * tileWidth,
            )
        }
        // withContext returns only after both launched children have finished.
        return@coroutineScope result
    }
}
