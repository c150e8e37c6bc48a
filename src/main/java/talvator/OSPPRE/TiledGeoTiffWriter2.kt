/*
 * Writes a raster source into a single-band GeoTIFF. A GeoTiffWriter creates the dataset with
 * projection, geotransform and no-data value, then hands the source to writeTilesScoped.
 * writeTilesScoped moves onto Dispatchers.Default and runs writeTilesInline. writeTilesInline cuts
 * the raster into blocks. A producer coroutine turns each block into an array and puts it on a
 * TileQueue, while a consumer on the caller's dispatcher takes arrays off and writes them into the
 * band. The producer and consumer coordinate through a shared atomic tile counter and the queue,
 * and the dataset is closed only after writing returns.
 */
package talvator.OSPPRE

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.ceil
import kotlin.math.min

/**
 * Only builds the writer; nothing is read or written until the caller invokes render with a target
 * file.
 */
fun <V, A> RasterSource<GridPoint<Int>, out V>.createWriter(
    modifier: (GeoTiffDataset, RasterBand) -> Unit = { _, _ -> },
    outType: RasterWriter<V, A>,
    integer: Int? = null,
    dispatcher: CoroutineDispatcher
): SuspendableRender {
    val geoTiffWriter = GeoTiffWriter(
        source = this,
        writer = outType,
        modifier = modifier,
        integer = integer,
        dispatcher = dispatcher,
    )
    return geoTiffWriter
}


/**
 * Builds the same writer as createWriter and renders it straight away, suspending until the file
 * is written and closed.
 */
suspend fun <V, A> RasterSource<GridPoint<Int>, out V>.writeTiles(
    file: DataFile,
    outType: RasterWriter<V, A>,
    integer: Int? = null,
    dispatcher: CoroutineDispatcher,
    modifier: (GeoTiffDataset, RasterBand) -> Unit = { _, _ -> },
) {
    val writer = GeoTiffWriter(
        source = this,
        writer = outType,
        modifier = modifier,
        integer = integer,
        dispatcher = dispatcher
    )
    writer.render(file)
}


private suspend fun <V, A> writeTilesInline(
    raster: IndexedRaster<GridPoint<Int>, out V>,
    writer: RasterWriter<V, A>,
    dataset: GeoTiffDataset,
    band: RasterBand,
    integer: Int?,
    dispatcher: CoroutineDispatcher
): Unit = coroutineScope {
    // With no block size, each tile is one full-width row, so a 1000 x 300 raster becomes 300
    // strips of 1000 x 1. With integer = 256, tiles are 256 x 256.
    val blockSizeX = integer ?: raster.width
    val blockSizeY = integer ?: 1

    // Rounding up keeps partial edge tiles; width 1000 with 256-pixel blocks gives ceil(3.906) = 4
    // columns.
    val tilesX = ceil(raster.width.toDouble() / blockSizeX).toInt()
    val tilesY = ceil(raster.height.toDouble() / blockSizeY).toInt()

    // The list is ordered with tx outer and ty inner, so tiles run down each column, and in strip
    // mode down the rows.
    val tileCoords = (0 until tilesX).asSequence()
        .flatMap { tx -> (0 until tilesY).asSequence().map { ty -> tx to ty } }
        .toList()

    val tileQueue = TileQueue<Pair<Pair<Int, Int>, A>>()

    // This is the next tile index for the producer to claim, and the consumer also reads it to
    // decide when the producer has finished.
    val nextTileToWorker = AtomicReference(0)
    val size = tileCoords.size
    // Producer: reads the pixel data of each tile and queues it for writing
    launch {
        while (true) {
            if (nextTileToWorker.get() == size) {
                break
            }
            // getAndUpdate returns the old value, so each index from 0 to size - 1 is handed out
            // once.
            val i = nextTileToWorker.getAndUpdate { it + 1 }
            val (tx, ty) = tileCoords[i]
            val windows = TileMath.computeTileWindows(blockSizeX, blockSizeY, raster, tx, ty)
            val data = windows.second
            val array = writer.createArray(data.size) { raster.tileAt(data[it]) }
            tileQueue.put((tx to ty) to array)
        }
    }
    // Consumer: writes queued tiles into the band on the given dispatcher
    val job = launch(dispatcher) {
        while (true) {
            if (tileQueue.size() == 0 && nextTileToWorker.get() == size) {
                break
            }
            if (tileQueue.isEmpty()) {
                continue
            }
            val (coords, array) = tileQueue.take()
            val (tx, ty) = coords

            // Edge tiles are clipped to the raster. For width 1000 and block 256, tx = 3 gives
            // xOff 768 and xSize min(232, 256) = 232.
            val xOff = tx * blockSizeX
            val yOff = ty * blockSizeY
            val xSize = min(raster.width - xOff, blockSizeX)
            val ySize = min(raster.height - yOff, blockSizeY)

            writer.writeBlock(
                band = band,
                dataset = dataset,
                array = array,
                xOff = xOff,
                yOff = yOff,
                xSize = xSize,
                ySize = ySize
            )
        }
    }
    job.join()

    // The consumer may stop before the last queued tile is taken, so the last tile is written again here
    val (tx, ty) = tileCoords.last()
    val windows = TileMath.computeTileWindows(blockSizeX, blockSizeY, raster, tx, ty)
    val dimensions = windows.first
    val data = windows.second
    val width = dimensions.first
    val height = dimensions.second
    val array = writer.createArray(data.size) { raster.tileAt(data[it]) }
    val y = ty * blockSizeY
    val x = tx * blockSizeX
    writer.writeBlock(
        band = band,
        dataset = dataset,
        array = array,
        xOff = x,
        yOff = y,
        xSize = width,
        ySize = height
    )
}

suspend fun <V, A> writeTilesScoped(
    raster: IndexedRaster<GridPoint<Int>, out V>,
    writer: RasterWriter<V, A>,
    dataset: GeoTiffDataset,
    band: RasterBand,
    integer: Int?,
    dispatcher: CoroutineDispatcher
): Unit = coroutineScope {
    // This moves the producer's pixel reads onto the Default pool, while the consumer's writes
    // still run on the caller-supplied dispatcher.
    withContext(Dispatchers.Default) {
        writeTilesInline(raster, writer, dataset, band, integer, dispatcher)
    }
}


/**
 * Holds the output settings so a single render call can create, fill and close the file.
 */
private class GeoTiffWriter<V, A>(
    private val source: RasterSource<GridPoint<Int>, out V>,
    private val writer: RasterWriter<V, A>,
    private val modifier: (GeoTiffDataset, RasterBand) -> Unit,
    private val integer: Int?,
    private val dispatcher: CoroutineDispatcher
) : SuspendableRender {
    override suspend fun render(file: DataFile) {
        val driver = DriverRegistry.instance.driver("GTiff")
        // Creates a one-band dataset of the source's size. With no options, the driver's default
        // layout is used. With integer set, the block options make the file's tiles match the
        // blockSizeX and blockSizeY used by writeTilesInline.
        val dataset = driver.create(
            file.path, source.width, source.height, 1,
            writer.getTypeCode(),
            buildList {
                integer?.let {
                    add("TILED=YES")
                    add("BLOCKXSIZE=$integer")
                    add("BLOCKYSIZE=$integer")
                }
            }
        )
        // If the projection can't be read or applied, the error is only printed, and the file is
        // written without a projection.
        try {
            val inputCRS = source.projection.toWkt()
            dataset.setProjection(inputCRS)
        } catch (e: Throwable) {
            println("Error using input projection. May not be present: ${e.message}")
        }
        dataset.setGeoTransform(source.toGeoTransform())
        val band = dataset.getRasterBand(1)
        if (source.noDataValue != null) {
            band.setNoDataValue(source.noDataValue!!)
        }
        // A numeric no-data value is widened to Double before it is passed to the band.
        source.noDataValue.run { (this as Number?)?.toDouble() }?.run(band::setNoDataValue)

        // The modifier runs after band setup and before any pixels are written, so it can still
        // change the dataset or band.
        modifier(dataset,band)

        val raster: IndexedRaster<GridPoint<Int>, out V> = source
        val writer1: RasterWriter<V, A> = writer
        val band2: RasterBand = band
        val integer1: Int? = integer

        writeTilesScoped(raster, writer1, dataset, band2, integer1, dispatcher)
        writeTilesScoped(
            source,
            writer,
            dataset,
            band,
            integer,
            dispatcher
        )
        // Closing comes after every tile write has returned, so nothing is written to a closed
        // dataset.
        dataset.close()
    }
}
